/*
 * Handles the confirm button of a car setting input dialog: the text typed into frameText becomes
 * the car info's version and the shown model text, and the car info's mode is cleared to an empty
 * string.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class CarSettingInputListener implements MdDialog.ButtonListener {
  final CarSettingActivity activity;

  CarSettingInputListener(CarSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onButtonClick(View v, View dialogView) {
    EditText infoText = (EditText) dialogView.findViewById(R.id.frameText);
    activity.carInfo.setVersion(infoText.getText().toString());
    activity.carInfo.setMode("");
    activity.modelText.setText(infoText.getText().toString());
  }
}
