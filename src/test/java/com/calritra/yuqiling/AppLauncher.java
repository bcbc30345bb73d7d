package com.calritra.yuqiling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calritra.yuqiling.buletooth.activity.GuideActivity;
import com.calritra.yuqiling.host.BackendServer;
import com.calritra.yuqiling.host.BikeStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host does: Robolectric creates MyApp from the manifest and launches the
 * manifest's launcher activity, with the backend and bike stand-ins started first. It lets the main
 * looper run past the start screen's 3 s, prints the text of the views on screen (and of a popup)
 * and writes target/screenshots/app.png. A fresh install opens the guide: the runner pages through
 * it and closes it, as a first-time user does, and starts the app again. Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendServer.start();
        BikeStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = follow(app, launch);
        if (top instanceof GuideActivity) {
            // a fresh install: page through the guide and close it as a first-time user does, then start the app again
            System.out.println("== " + top.getClass().getName() + ", paged through and closed");
            ViewPager pager = top.findViewById(R.id.guidePages);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            top.findViewById(R.id.btn_close_guide).performClick();
            System.out.println("== " + follow(app, null).getClass().getName() + ", left");
            top = follow(app, launch);
        }
        View root = top.getWindow().getDecorView();
        System.out.println("== " + app.getClass().getName() + " / " + top.getClass().getName());
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("== popup");
            dump(popup.getContentView(), "");
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0x66000000); // the window behind it is dimmed
            canvas.translate(0, (root.getHeight() - popup.getContentView().getHeight()) / 2f); // shown centred
            popup.getContentView().draw(canvas);
        }
        new File("target/screenshots").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screenshots/app.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the given activity (or the next one started) and each one it starts in turn; returns the last. */
    private static Activity follow(Application app, Intent intent) throws Exception {
        Activity top = null;
        for (Intent next = intent != null ? intent : shadowOf(app).getNextStartedActivity(); next != null;
                next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() == null) { // a system screen, which Robolectric doesn't have
                System.out.println("== asks the system: " + next.getAction());
                continue;
            }
            top = startedActivity(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        return top;
    }

    private static Activity startedActivity(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
