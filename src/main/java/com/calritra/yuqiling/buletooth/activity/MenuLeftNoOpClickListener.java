/*
 * Dialog click handler for the left menu fragment with an empty body, so a click through it runs
 * no code.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

class MenuLeftNoOpClickListener implements DialogInterface.OnClickListener {
    final MenuLeftFragment fragment;

    MenuLeftNoOpClickListener(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
