/*
 * Button listener for an MdDialog whose onButtonClick does nothing, so a click on it triggers no
 * action here.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.buletooth.utils.MdDialog;

class ViewPairListener implements MdDialog.ButtonListener {

    final CarColorClickListener owner;

    ViewPairListener(CarColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(View view, View view2) {

    }
}
