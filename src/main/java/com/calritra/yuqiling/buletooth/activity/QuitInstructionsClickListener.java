/*
 * Click handler on the quit screen that opens InstructionsActivity on top of it, leaving
 * QuitActivity running underneath.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;

class QuitInstructionsClickListener implements View.OnClickListener {
    final QuitActivity activity;

    QuitInstructionsClickListener(QuitActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, InstructionsActivity.class);
        this.activity.startActivity(intent);
    }
}
