/*
 * On click, builds and shows an MdDialog that uses the content_dialog layout, has an input title
 * and a maximum width of 600. FrameNumberInputViewHandler sets up the field hint. The positive
 * button goes to TextDialogConfirmListener and the negative button to
 * FrameNumberInputCancelListener, and each of them is built with this listener as its owner.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class CarModelInputClickListener implements View.OnClickListener {
    final CarSettingModifyActivity activity;

    CarModelInputClickListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MdDialog.Builder builder = new MdDialog.Builder(activity);
        builder.setCustomLayout(R.layout.content_dialog);
        builder.setViewCallback(new FrameNumberInputViewHandler(this));
        builder.setTitle("请输入");
        builder.setPositiveListener(new TextDialogConfirmListener(this));
        builder.setNegativeListener(new FrameNumberInputCancelListener(this));
        builder.setMaxWidth(600);
        builder.build().show();
    }
}
