/*
 * Animates the home screen while its drawer slides, and relocks the right drawer whenever a drawer
 * closes. On each slide step, the layout's first child is moved aside by the drawer's width times
 * the open fraction and shrinks toward 0.8 scale. A drawer tagged "LEFT" also scales up from 0.7
 * and fades in from 0.6 alpha as it opens.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.nineoldandroids.view.ViewHelper;

class HomeDrawerListener implements DrawerLayout.DrawerListener {
    private final HomePageActivity activity;

    HomeDrawerListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    // Scales and shifts the content view while the drawer slides
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        View mContent = this.activity.drawerLayout.getChildAt(0);
        float scale = 1 - slideOffset;
        // getTag must not be null here, since equals is called on it.
        if (drawerView.getTag().equals("LEFT")) {
            float leftScale = 1 - 0.3f * scale;

            ViewHelper.setScaleX(drawerView, leftScale);
            ViewHelper.setScaleY(drawerView, leftScale);
            ViewHelper.setAlpha(drawerView, 0.6f + 0.4f * (1 - scale));
            ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (1 - scale));
            ViewHelper.setPivotX(mContent, 0);
        } else {
            ViewHelper.setTranslationX(mContent, -drawerView.getMeasuredWidth() * slideOffset);
            ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
        }
        ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
        mContent.invalidate();

        // With slideOffset 0.5, scale is 0.5 and the content scales to 0.9. With the drawer fully
        // open, the content scales to 0.8.
        float rightScale = 0.8f + scale * 0.2f;

        ViewHelper.setScaleX(mContent, rightScale);
        ViewHelper.setScaleY(mContent, rightScale);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }
}
