/*
 * Click handler shared by two RegisterActivity views. It dispatches on the clicked view's id to
 * register() or requestVerificationCode().
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.R;

/**
 * Register button and get-code text of RegisterActivity.
 */
class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.btn_register_register:
                activity.register();
                break;
            case R.id.text_register_get_verification_code:
                activity.requestVerificationCode();
                break;
        }
    }
}
