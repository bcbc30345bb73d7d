/*
 * Keeps at most one static loading dialog. showDialog does nothing while one exists. dismissDialog
 * cancels it, which dismisses the inner dialog, and clears the field so the next call creates a
 * new one.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;

/**
 * 类描述：用于管理LoadingDialog
 *
 *
 */
public class LoadingDialogManager {


    static CustomProgressDialog dialog = null;


    public static void showDialog(String tips, Context context) {

        if (dialog == null) {
            dialog = new CustomProgressDialog(context);
             dialog.showLoading(context, tips, true, null);
        }
    }


    public static void dismissDialog() {

        try {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
