/*
 * Animates the speedometer pointer on HomePageActivity to a new reading and updates the speed
 * text. It reads and writes oldDegree, newDegree, lastAnimTime and pointerAnimation on the
 * activity, so each run starts from where the previous rotation is estimated to be instead of
 * jumping back.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class SpeedRotationRunnable implements Runnable {
    final HomePageActivity homePage;
    final long duration;
    final double speed;
    final double targetDegree;

    SpeedRotationRunnable(HomePageActivity homePageActivity, long duration, double speed, double degree) {
        this.homePage = homePageActivity;
        this.duration = duration;
        this.speed = speed;
        this.targetDegree = degree;
    }

    @Override
    public void run() {
        homePage.pointerAnimating = true;
        homePage.currentAnimTime = System.currentTimeMillis();
        // lastAnimTime is 0 only before the first run, and then the start angle keeps its current
        // value.
        if (homePage.lastAnimTime != 0) {
            // 上一次动画未结束时，按已过时间估算当前指针位置
            if (homePage.currentAnimTime - homePage.lastAnimTime < duration) {
                // Linear estimate: for a previous run from 0 to 90 with a 500 ms duration that
                // started 200 ms ago, oldDegree becomes 0 + 200 × (90 / 500) = 36.
                homePage.oldDegree += (double) (homePage.currentAnimTime - homePage.lastAnimTime) * ((homePage.newDegree - homePage.oldDegree) / (double) duration);
            } else {
                homePage.oldDegree = homePage.newDegree;
            }
        }

        homePage.newDegree = speed;

        // Cancels any running rotation so only one animation drives pointerView at a time.
        if (homePage.pointerAnimation != null) {
            homePage.pointerAnimation.cancel();
            homePage.pointerAnimation = null;
        }
        //开始传递动画
        homePage.pointerAnimation = new RotateAnimation((float) (double) (homePage.oldDegree / 1.5f), (float) (double) (speed / 1.5f),
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The rotation above turns about the view's centre from oldDegree / 1.5 to speed / 1.5, so
        // a speed of 90 ends at 60 degrees.
        Log.e("HomePageActivity", "oldDegree" + homePage.oldDegree + "speed" + speed);
        homePage.pointerAnimation.setDuration(duration);
        homePage.pointerAnimation.setFillAfter(true);
        homePage.pointerAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        homePage.pointerAnimListener.setSpeed(speed);
        Log.e("HomePageActivity", "测试speed" + speed);
        int degree = new Double(targetDegree).intValue();
        homePage.speedValue = degree;
        // The text comes from targetDegree, not speed. Values under 10 show "0", and others show
        // degree / 3 with integer division, so 95 shows "31".
        if (degree < 10) {
            homePage.speedText.setText("0");
        } else {
            homePage.speedText.setText(degree/3 + "");
        }
        homePage.pointerAnimation.setAnimationListener(homePage.pointerAnimListener);

        homePage.pointerView.startAnimation(homePage.pointerAnimation);
        // Taken after startAnimation, so the next run measures elapsed time from this start.
        homePage.lastAnimTime = System.currentTimeMillis();
    }
}
