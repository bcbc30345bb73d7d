/*
 * Shows one fault passed in by the launching intent, as its text and as a car image chosen by
 * matching that text against three fault string resources. Field binding and the two clicks are
 * wired through the generated view binder. The back view closes the screen. Submit forwards the
 * same text to FailureReportingActivity and closes this screen.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calritra.yuqiling.R;

public class BreakdownDetailsActivity extends BaseActivity {
    String fault;
    @Bind({R.id.brokenCar_broken_tips})
    ImageView mImage;
    @Bind({R.id.tipsTextView_broken_tips})
    TextView mDesc;
    @Bind({R.id.title})
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_breakdowndetails);
        ButterKnife.bind(this);
        this.mTitle.setVisibility(View.VISIBLE);
        this.mTitle.setText("故障详情");
        // The text is read under key "i", and setData calls equals on it, so the extra must be
        // present and non-null.
        this.fault = getIntent().getStringExtra("i");
        this.mDesc.setText(this.fault);
        // Passes the bytes of "connect" to the inherited byteReceiver before the image is chosen.
        this.byteReceiver.onBytesReceived("connect".getBytes());
        setData();
    }

    void setData() {
        // Matching is exact; any text other than these three resource strings leaves the image as
        // the layout set it.
        if (this.fault.equals(getResources().getString(R.string.brake_broken))) {
            this.mImage.setImageResource(R.mipmap.car_brake);
        } else if (this.fault.equals(getResources().getString(R.string.speed_broken))) {
            this.mImage.setImageResource(R.mipmap.car_speed);
        } else if (this.fault.equals(getResources().getString(R.string.control_broken))) {
            this.mImage.setImageResource(R.mipmap.car_control);
        }
    }

    @OnClick({2131296816})
    void setFish() {
        finish();
    }

    @OnClick({2131296770})
    void setSubmit() {
        // The fault text travels on under key "connent", and finishing afterwards removes this
        // screen from the back stack.
        Intent intent = new Intent(this, FailureReportingActivity.class);
        intent.putExtra("connent", this.fault);
        startActivity(intent);
        finish();
    }
}
