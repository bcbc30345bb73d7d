/*
 * Click listener that opens UnderchargingActivity. It is started with the held ListNewActivity as
 * its context, so no new-task flag is needed.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

class OpenUnderchargingClickListener implements View.OnClickListener {
    final ListNewActivity listNewActivity;

    OpenUnderchargingClickListener(ListNewActivity listNewActivity) {
        this.listNewActivity = listNewActivity;
    }

    @Override
    public void onClick(View view) {
        Intent it=new Intent(listNewActivity, UnderchargingActivity.class);
        listNewActivity.startActivity(it);
    }
}
