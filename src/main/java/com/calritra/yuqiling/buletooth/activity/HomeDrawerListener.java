package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import d.f.a.a_2;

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
        // scale runs from 1 to 0 as the drawer opens. At slideOffset 0.5: leftScale is 0.85, the
        // third value is 0.8, and rightScale is 0.9.
        float scale = 1 - slideOffset;
        // Any tag other than "LEFT" takes the right-hand path; a null tag throws here.
        if (drawerView.getTag().equals("LEFT")) {
            float leftScale = 1 - 0.3f * scale;

            a_2.d(drawerView, leftScale);
            a_2.e(drawerView, leftScale);
            a_2.a(drawerView, 0.6f + 0.4f * (1 - scale));
            a_2.f(mContent, drawerView.getMeasuredWidth() * (1 - scale));
            a_2.b(mContent, 0);
        } else {
            // The value passed is negative: minus the drawer width times slideOffset.
            a_2.f(mContent, -drawerView.getMeasuredWidth() * slideOffset);
            a_2.b(mContent, mContent.getMeasuredWidth());
        }
        a_2.c(mContent, mContent.getMeasuredHeight() / 2);
        mContent.invalidate();

        float rightScale = 0.8f + scale * 0.2f;

        a_2.d(mContent, rightScale);
        a_2.e(mContent, rightScale);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.activity.drawerLayout.setDrawerLockMode(1, 5);
    }
}
