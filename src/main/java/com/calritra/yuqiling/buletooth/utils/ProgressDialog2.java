/*
 * Dialog that shows a ProgressView out of 100. The view exists only after onCreate, which runs on
 * the first show, so setProgress must come after show.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.view.ProgressView;

public class ProgressDialog2 extends Dialog {
    private ProgressView progressView;


    public ProgressDialog2(Context context, int theme) {
        super(context, theme);
    }


    public void setProgress(boolean progressiveMode, int progress) {
        if (progress != 0) {
            // Example: in progressive mode, block 9 gives 900 / 18 = 50; otherwise the value stays
            // as it is.
            if (progressiveMode)
                progress = 100 * progress / 18;
            else
                progress = 100 * progress / 100;
        } else
            progress = 0;
        progressView.setProgress(progress, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oad);
        progressView = (ProgressView) findViewById(R.id.progressview_oad);
    }

}
