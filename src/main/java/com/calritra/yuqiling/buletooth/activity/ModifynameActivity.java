/*
 * Screen for editing a device name: it shows the title bar, prefills the text field from the
 * "name" intent extra, and on confirm returns the edited text and saves it. ButterKnife.bind runs
 * after setContentView so the annotated fields exist before they are used.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

public class ModifynameActivity extends BaseActivity {

    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.modify)
    EditText mModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//要求最低sdk版本是19
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//表示不全透明
        }
        setContentView(R.layout.activity_modifyname);
        ButterKnife.bind(this);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("设备名称");
        String name = getIntent().getStringExtra("name");
        mModify.setText(name);


    }

    @OnClick(R.id.title_left)
    void setFish() {
        finish();
    }

    @OnClick(R.id.title_right)
    void setmModify() {

        Intent intent = new Intent();
        intent.putExtra("modifyname", mModify.getText().toString());
        // Result code 1 rather than RESULT_OK, so the caller must compare against 1; the same text
        // is also stored under the "text" key.
        setResult(1, intent);
        LoginInfoStore.getInstance().putString("text", mModify.getText().toString());
        finish();
    }
}
