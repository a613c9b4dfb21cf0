/*
 * Drives SmartRefreshLayout with the app's ListRefreshHeader and ListRefreshFooter around a
 * three-row ListView, and checks the views inside the header and footer at each stage. The test
 * starts an automatic refresh and finishes it. It then runs a load-more that ends with no more
 * data, clears that flag and loads once more. Listener counters show that each stage fires its
 * callback exactly once. runUntil advances the paused frame clock until the next expected state
 * appears.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendabex.passengercab.ui.animation.ListRefreshFooter;
import com.fendabex.passengercab.ui.animation.ListRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The lists' pull-to-refresh: the app's car header and load-more footer inside SmartRefreshLayout, set up as
 * the message and trip-record lists do, follow a refresh and a load-more to the end of the data.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    /**
     * Advances the main looper's clock 16 ms at a time, one 60 Hz frame, until the condition holds
     * or 200 steps (3.2 s of looper time) have run. It never fails by itself, so a state that
     * never arrives shows up in the asserts after the call.
     */
    private static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void headerAndFooterFollowRefreshAndLoadMore() {
        // The footer's spinner animates without end while loading; with frames tied to the clock, idling
        // the looper for a while runs only that while's frames.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ListRefreshHeader header = new ListRefreshHeader(activity);
        ListRefreshFooter footer = new ListRefreshFooter(activity);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);
        AtomicInteger refreshes = new AtomicInteger();
        AtomicInteger loads = new AtomicInteger();
        refreshLayout.setOnRefreshListener(layout -> refreshes.incrementAndGet());
        refreshLayout.setOnLoadMoreListener(layout -> loads.incrementAndGet());
        activity.setContentView(refreshLayout);
        // Runs the pending layout so the header and footer are attached and their child views
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // Children are read by position: index 0 of the header must be an ImageView holding an
        // AnimationDrawable, and the footer's title and spinner sit at 0 and 1, or the casts fail.
        ImageView car = (ImageView) header.getChildAt(0);
        TextView title = (TextView) footer.getChildAt(0);
        View spinner = footer.getChildAt(1);
        AnimationDrawable frames = (AnimationDrawable) car.getDrawable();
        assertEquals(View.GONE, car.getVisibility());
        // autoRefresh answers true when it starts a refresh. The refresh listener runs only once
        // the pull animation reaches the refreshing state, which is why the looper is stepped.
        assertTrue(refreshLayout.autoRefresh());
        runUntil(() -> refreshes.get() > 0);
        assertEquals(1, refreshes.get());
        assertEquals(View.VISIBLE, car.getVisibility());
        assertTrue(frames.isRunning());
        // While the header refreshes, the footer's title also carries its refreshing text.
        assertEquals(ListRefreshFooter.REFRESH_FOOTER_REFRESHING, title.getText().toString());
        refreshLayout.finishRefresh();
        // finishRefresh closes with an animation. The footer title returning to its pull-up text
        // marks the end, after which the car's frames must have stopped and the image must be
        // hidden again.
        runUntil(() -> ListRefreshFooter.REFRESH_FOOTER_PULLUP.contentEquals(title.getText()));
        assertFalse(frames.isRunning());
        assertEquals(View.GONE, car.getVisibility());

        assertTrue(refreshLayout.autoLoadMore());
        runUntil(() -> loads.get() > 0);
        assertEquals(1, loads.get());
        assertEquals(ListRefreshFooter.REFRESH_FOOTER_LOADING, title.getText().toString());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        refreshLayout.finishLoadMoreWithNoMoreData();
        runUntil(() -> ListRefreshFooter.REFRESH_FOOTER_ALLLOADED.contentEquals(title.getText()));
        assertEquals(ListRefreshFooter.REFRESH_FOOTER_ALLLOADED, title.getText().toString());
        assertEquals(View.GONE, spinner.getVisibility());
        // Two more seconds of frames give the stopped spinner time to restart, if anything were
        // driving it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the stopped spinner does not start again by itself
        assertFalse(((ValueAnimator) ReflectionHelpers.getField(spinner, "valueAnimator")).isRunning());
        // With no more data set, autoLoadMore declines to start. Clearing the flag puts the
        // pull-up title back at once, without running the looper.
        assertFalse(refreshLayout.autoLoadMore());
        refreshLayout.setNoMoreData(false);
        assertEquals(ListRefreshFooter.REFRESH_FOOTER_PULLUP, title.getText().toString());
        assertTrue(refreshLayout.autoLoadMore());
        runUntil(() -> loads.get() > 1);
        assertEquals(2, loads.get());
    }
}
