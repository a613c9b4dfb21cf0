package com.fendabex.passengercab.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

// Locks the drawer closed once it closes and unlocks it while it is open
class MainActivity$2 implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so swipes cannot reopen the drawer and
        // only code can. Mode 0 is LOCK_MODE_UNLOCKED.
        this.activity.drawerLayout.setDrawerLockMode(1);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.activity.drawerLayout.setDrawerLockMode(0);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
