/*
 * Checks that the Application instance exists and that MainActivity comes up as the top of the
 * activity stack with a working drawer. The file also holds two looper helpers the other tests
 * call. idle steps the main looper for a fixed stretch of real time. drawFrames steps it frame by
 * frame and draws the window each time, which is what moves draw-driven animations.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.application.LKMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's Application comes up and the launcher screen shows its drawer and home.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static void idle(long millis) {
        // Unlike waitFor, no condition ends the wait: it always runs the full time, stepping the
        // looper 50 ms and sleeping 20 ms per pass.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the main looper frame by frame and draws the window each time, so that view
     * animations driven from draw() (the drawer's slide) move on.
     */
    static void drawFrames(android.app.Activity activity, int frames) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is at least 1×1 because the decor view can still be 0 wide or high before
        // layout, and createBitmap rejects a zero size.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        for (int i = 0; i < frames; i++) {
            // 16 ms of looper time per frame, so 60 frames come to 960 ms of animation time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    @Test
    public void startsWithDrawerAndHome() {
        assertNotNull(LKMApplication.getInstance());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(activity, ActivityStackManager.getInstance().getTopActivity());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer starts locked closed, so it cannot be swiped open before the button is used.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        activity.findViewById(R.id.btn_user_center).performClick();
        // The open animation only advances when the window is drawn, so plain idling would leave
        // the drawer shut.
        drawFrames(activity, 60);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Once the drawer is open, its lock is released.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_purse).getVisibility());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.framelayout_carcall).getVisibility());
    }
}
