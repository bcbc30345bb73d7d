/*
 * Shows the test layout and nothing else, with no logic or state beyond its content view.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calritra.yuqiling.R;

public class TeseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
    }
}
