package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

/**
 * Each click opens OverchargeActivity from the list screen with no extras.
 */
class OpenOverchargingClickListener implements View.OnClickListener {
    final ListNewActivity listNewActivity;

    OpenOverchargingClickListener(ListNewActivity listNewActivity) {
        this.listNewActivity = listNewActivity;
    }

    @Override
    public void onClick(View view) {
        Intent it=new Intent(listNewActivity, OverchargeActivity.class);
        listNewActivity.startActivity(it);
    }
}
