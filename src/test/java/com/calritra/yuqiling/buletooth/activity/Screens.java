package com.calritra.yuqiling.buletooth.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calritra.yuqiling.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the screen tests share: reaching a screen, reading and tapping its views and dialogs, frames as bytes, the phone's position. */
final class Screens {
    private Screens() {
    }

    /** The drawer entry of the home screen, then the screen it starts. */
    static <T extends Activity> ActivityController<T> fromMenu(int entry, Class<T> screen) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.home_menu).performClick();
        home.findViewById(entry).performClick();
        Intent next = nextScreen(home);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The next screen the activity started, past the permission requests BaseActivity makes. */
    static Intent nextScreen(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the dialog's button; returns the alert dialog on top afterwards. */
    static AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the button of the alert dialog on top. */
    static void answer(int button) {
        click(ShadowAlertDialog.getLatestAlertDialog(), button);
    }

    static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    static String notice() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The user's finger lifted at the spot of the value. */
    static void drag(SeekBar bar, int progress) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the open picker dialog's wheel on to the value (at least one row) and confirms. */
    static void pick(int value) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker picker = d.findViewById(R.id.numberpicker);
        for (int i = 0; i == 0 || i < 8 && picker.getValue() != value; i++) {
            picker.scrollBy(0, -picker.getHeight() / 3);
        }
        d.findViewById(R.id.confirmButton_dialog_numpicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /** The phone's network fix, handed to the location listeners. */
    static void setMyPosition(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
