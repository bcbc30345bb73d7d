/*
 * Click handler with an empty body for the settings screen; clicks on its view run no code.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class SettingNoOpClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingNoOpClickListener(SettingActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
    }
}
