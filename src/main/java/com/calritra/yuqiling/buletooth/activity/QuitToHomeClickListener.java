/*
 * Click listener that opens HomePageActivity from the quit activity. It does not finish the quit
 * activity, so that activity stays on the back stack.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

class QuitToHomeClickListener implements View.OnClickListener {
    final QuitActivity activity;

    QuitToHomeClickListener(QuitActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, HomePageActivity.class));
    }
}
