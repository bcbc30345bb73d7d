/*
 * Loading dialog whose showLoading builds and shows a second CustomProgressDialog, styled
 * Custom_Progress and using the progress_custom layout, and keeps it in currentDialog. cancel
 * dismisses that inner dialog rather than this one. When a dialog with that layout changes window
 * focus, it starts the spinner image's frame animation.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calritra.yuqiling.R;

public class CustomProgressDialog extends Dialog {

  CustomProgressDialog currentDialog;

  public CustomProgressDialog(Context context) {
    super(context);
  }

  public CustomProgressDialog(Context context, int theme) {
    super(context, theme);
  }

  public void showLoading(Context context, CharSequence message, boolean indeterminate,
      DialogInterface.OnCancelListener cancelable) {
    currentDialog = new CustomProgressDialog(context, R.style.Custom_Progress);
    currentDialog.setTitle("");
    currentDialog.setContentView(R.layout.progress_custom);
    // indeterminate is passed to setCancelable, so true lets a back press cancel the dialog and
    // call the cancelable listener.
    currentDialog.setCancelable(indeterminate);
    currentDialog.setOnCancelListener(cancelable);
    currentDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
    WindowManager.LayoutParams lp = currentDialog.getWindow().getAttributes();
    // Dims the window behind to 20%; the edited attributes are set back on the window so the
    // change takes effect.
    lp.dimAmount = 0.2f;
    currentDialog.getWindow().setAttributes(lp);
    currentDialog.show();
  }

  @Override public void cancel() {

    if (currentDialog != null) {
      currentDialog.dismiss();
    }
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    // Needs a content view with spinnerImageView whose background is an AnimationDrawable.
    // Otherwise findViewById returns null or the cast throws. The animation is restarted on every
    // focus change.
    ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
    final AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
    spinner.start();
  }
}
