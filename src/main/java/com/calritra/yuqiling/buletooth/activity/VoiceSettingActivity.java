/*
 * Voice choice screen with two rows, each with a mark image shown when that row is chosen. The
 * choice is stored under "Soundselection" in the login store: "1" for the Schoolboy row and "0"
 * for the Girl_student row. onCreate shows the mark that matches the stored value. Each click
 * switches both marks and saves the new value at once, so the screen and the store agree.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

public class VoiceSettingActivity extends BaseActivity {
    @Bind(R.id.Girl_student_fortification)
    ImageView Girlstudentfortification;
    @Bind(R.id.Schoolboy_fortification)
    ImageView Schoolboyfortification;
    @Bind(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让布局充满
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_voice_setting);
        ButterKnife.bind(this);
        mTitle.setText("声音");
        mTitle.setVisibility(View.VISIBLE);
        // Any value other than "1", including the empty default before a choice is saved, shows
        // the Girl_student mark.
        if (LoginInfoStore.getInstance().getString("Soundselection", "").equals("1")){
            Schoolboyfortification.setVisibility(View.VISIBLE);
            Girlstudentfortification.setVisibility(View.GONE);
        }else {
            Girlstudentfortification.setVisibility(View.VISIBLE);
            Schoolboyfortification.setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.Schoolboy_relative)
    void Schoolboy_fortification(){
        // One mark is shown and the other hidden together, so exactly one is visible after each
        // click.
        Schoolboyfortification.setVisibility(View.VISIBLE);
        Girlstudentfortification.setVisibility(View.GONE);
        LoginInfoStore.getInstance().putString("Soundselection","1");
    }
    @OnClick(R.id.Girl_student_relative)
    void Girl_student_fortification(){
        Girlstudentfortification.setVisibility(View.VISIBLE);
        Schoolboyfortification.setVisibility(View.GONE);
        LoginInfoStore.getInstance().putString("Soundselection","0");
    }
    @OnClick(R.id.title_left)
    void left() {
        finish();
    }
}
