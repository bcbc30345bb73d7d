/*
 * Shows mag as a long-duration toast; it must be called on a thread that has a Looper.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

  public static void showToast(Context cxt, String mag) {
    Toast.makeText(cxt,mag, Toast.LENGTH_LONG).show();
  }
}
