/*
 * Binds the main screen's views into MainActivity fields and sends clicks from twelve views to one
 * handler, onViewClicked, passing the clicked view. Six views are both stored on the activity and
 * clickable; the six navigation items are only clickable and are referenced solely by the binding.
 * unbind first nulls all twenty-three activity fields, then detaches the twelve listeners; a
 * second call throws.
 */
package com.fendabex.passengercab.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Twelve references, one per clickable view; for the six navigation items these are the
     * binding's only handles, since the activity gets no field for them.
     */
    private View userCenterView;
    private View toolBarReturnView;
    private View enterTvView;
    private View unpaidOrderNumView;
    private View userProfileView;
    private View tripView;
    private View purseNavView;
    private View tripRecordNavView;
    private View messageNavView;
    private View serviceNavView;
    private View settingNavView;
    private View shareToFriendsNavView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Plain fields are filled with findRequiredViewAsType, which throws if the id is missing
        // or the view has another class.
        target.rlnetWorkNoLink = Utils.findRequiredViewAsType(source, R.id.rl_network_nolink, "field 'rlnetWorkNoLink'", RelativeLayout.class);
        // Clickable views with a field are found once as View and then checked by castView, so the
        // same object goes into the activity field and gets the listener.
        view = Utils.findRequiredView(source, R.id.btn_user_center, "field 'btnUserCenter' and method 'onViewClicked'");
        target.btnUserCenter = Utils.castView(view, R.id.btn_user_center, "field 'btnUserCenter'", ImageView.class);
        userCenterView = view;
        // Every listener here calls the same onViewClicked, so that one method receives clicks
        // from toolbar, content and navigation views alike.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_toolbar_return, "field 'btnToolBarReturn' and method 'onViewClicked'");
        target.btnToolBarReturn = Utils.castView(view, R.id.btn_toolbar_return, "field 'btnToolBarReturn'", ImageView.class);
        toolBarReturnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // toolbar_title is bound as a TextView and gets no listener, so it is not clickable
        // through this binding.
        target.btnToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'btnToolBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_enter_tv, "field 'btnEnterTv' and method 'onViewClicked'");
        target.btnEnterTv = Utils.castView(view, R.id.btn_enter_tv, "field 'btnEnterTv'", ImageView.class);
        enterTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // tv_unpay_order_num is clickable, while rl_unpay_order_num and the tip views bound next
        // get no listener.
        view = Utils.findRequiredView(source, R.id.tv_unpay_order_num, "field 'tvUnpaidOrderNum' and method 'onViewClicked'");
        target.tvUnpaidOrderNum = Utils.castView(view, R.id.tv_unpay_order_num, "field 'tvUnpaidOrderNum'", TextView.class);
        unpaidOrderNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rlUnpaidOrderNum = Utils.findRequiredViewAsType(source, R.id.rl_unpay_order_num, "field 'rlUnpaidOrderNum'", RelativeLayout.class);
        target.ivUnpaidOrderTips = Utils.findRequiredViewAsType(source, R.id.iv_unpaid_order_tips, "field 'ivUnpaidOrderTips'", ImageView.class);
        // tvUnpaidOrderTips comes from tv_unpaid_order_num, an id distinct from tv_unpay_order_num
        // above; the two must stay distinct in the layout or both fields would point at one view.
        target.tvUnpaidOrderTips = Utils.findRequiredViewAsType(source, R.id.tv_unpaid_order_num, "field 'tvUnpaidOrderTips'", TextView.class);
        target.frameLayoutCarCall = Utils.findRequiredViewAsType(source, R.id.framelayout_carcall, "field 'frameLayoutCarCall'", FrameLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        // The id nestedscroollview must match the layout spelling exactly, or binding throws.
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedscroollview, "field 'nestedScrollView'", NestedScrollView.class);
        target.flight_info_container = Utils.findRequiredViewAsType(source, R.id.flight_info_container, "field 'flight_info_container'", RelativeLayout.class);
        target.container_flight_info_bar = Utils.findRequiredViewAsType(source, R.id.container_flight_info_bar, "field 'container_flight_info_bar'", LinearLayout.class);
        target.edt_flight_info = Utils.findRequiredViewAsType(source, R.id.edt_flight_info, "field 'edt_flight_info'", EditText.class);
        target.img_flight = Utils.findRequiredViewAsType(source, R.id.img_flight, "field 'img_flight'", ImageView.class);
        target.img_edit_flight = Utils.findRequiredViewAsType(source, R.id.img_edit_flight, "field 'img_edit_flight'", ImageView.class);
        // The profile view is cast to LinearLayout, so the whole layout is the click target, not a
        // single child.
        view = Utils.findRequiredView(source, R.id.btn_user_profile, "field 'btnUserProfile' and method 'onViewClicked'");
        target.btnUserProfile = Utils.castView(view, R.id.btn_user_profile, "field 'btnUserProfile'", LinearLayout.class);
        userProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", ImageView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_trip, "field 'btnTrip' and method 'onViewClicked'");
        target.btnTrip = Utils.castView(view, R.id.btn_trip, "field 'btnTrip'", ImageView.class);
        tripView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // imgWarptips is bound from tv_warp_tips as an ImageView; the cast, not the id prefix,
        // decides the type, and a TextView there would throw.
        target.imgWarptips = Utils.findRequiredViewAsType(source, R.id.tv_warp_tips, "field 'imgWarptips'", ImageView.class);
        // DrawerLockListener reads this field on every drawer open and close, so those callbacks must
        // not run after unbind has cleared it.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // Navigation items have no activity field, so the description names only the method and
        // purseNavView is the sole reference kept.
        view = Utils.findRequiredView(source, R.id.nav_purse, "method 'onViewClicked'");
        purseNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_trip_record, "method 'onViewClicked'");
        tripRecordNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_message, "method 'onViewClicked'");
        messageNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_service, "method 'onViewClicked'");
        serviceNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_setting, "method 'onViewClicked'");
        settingNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_share_to_friends, "method 'onViewClicked'");
        shareToFriendsNavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the activity's fields be cleared after this.target is nulled, and
        // that null is what makes a second unbind throw.
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block every view field on the activity is null, so any activity code reading
        // them after unbind gets null.
        target.rlnetWorkNoLink = null;
        target.btnUserCenter = null;
        target.btnToolBarReturn = null;
        target.btnToolBarTitle = null;
        target.btnEnterTv = null;
        target.tvUnpaidOrderNum = null;
        target.rlUnpaidOrderNum = null;
        target.ivUnpaidOrderTips = null;
        target.tvUnpaidOrderTips = null;
        target.frameLayoutCarCall = null;
        target.appBarLayout = null;
        target.nestedScrollView = null;
        target.flight_info_container = null;
        target.container_flight_info_bar = null;
        target.edt_flight_info = null;
        target.img_flight = null;
        target.img_edit_flight = null;
        target.btnUserProfile = null;
        target.iv_user_avatar = null;
        target.tv_user_name = null;
        target.btnTrip = null;
        target.imgWarptips = null;
        target.drawerLayout = null;

        // Listeners are removed after the fields are cleared, using the binding's own references,
        // which stay valid because they are not the activity fields.
        userCenterView.setOnClickListener(null);
        userCenterView = null;
        toolBarReturnView.setOnClickListener(null);
        toolBarReturnView = null;
        enterTvView.setOnClickListener(null);
        enterTvView = null;
        unpaidOrderNumView.setOnClickListener(null);
        unpaidOrderNumView = null;
        userProfileView.setOnClickListener(null);
        userProfileView = null;
        tripView.setOnClickListener(null);
        tripView = null;
        // Once the navigation listeners are removed and these fields nulled, the binding holds no
        // reference to the navigation views or to the activity.
        purseNavView.setOnClickListener(null);
        purseNavView = null;
        tripRecordNavView.setOnClickListener(null);
        tripRecordNavView = null;
        messageNavView.setOnClickListener(null);
        messageNavView = null;
        serviceNavView.setOnClickListener(null);
        serviceNavView = null;
        settingNavView.setOnClickListener(null);
        settingNavView = null;
        shareToFriendsNavView.setOnClickListener(null);
        shareToFriendsNavView = null;
    }
}
