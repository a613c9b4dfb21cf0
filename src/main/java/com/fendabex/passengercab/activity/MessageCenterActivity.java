package com.fendabex.passengercab.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.data.AppState;
import com.fendabex.passengercab.fragment.ActivityMsgFragment;
import com.fendabex.passengercab.fragment.OrderMsgFragment;

/**
 * The message centre (drawer nav_message): order messages and activity messages in two tabs.
 * Each tab's fragment is made once and then shown or hidden, so its list and page survive a
 * switch. The activity tab carries a dot while AppState says activity messages are unread; the
 * activity fragment marks them read when it opens.
 */
public class MessageCenterActivity extends BaseActivity {

    TextView tvTabOrderMsg;
    TextView tvTabActivityMsg;
    View vTabActivityMsg;

    private OrderMsgFragment orderMsgFragment;
    private ActivityMsgFragment activityMsgFragment;
    private BaseFragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.nav_message));
        tvTabActivityMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                AppState.getInstance().enabled ? R.drawable.bg_unread_dot : 0, 0);
        // After a recreation the fragment manager holds the restored tabs: they are reused, not
        // added again, and the activity tab is hidden as the order tab opens.
        orderMsgFragment = (OrderMsgFragment) getSupportFragmentManager().findFragmentByTag("order_msg");
        activityMsgFragment = (ActivityMsgFragment) getSupportFragmentManager().findFragmentByTag("activity_msg");
        currentFragment = activityMsgFragment;
        showTab(R.id.btn_view_order_msg);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_view_order_msg:
            case R.id.btn_view_activity_msg:
                showTab(view.getId());
                break;
            default:
                break;
        }
    }

    private void showTab(int tabId) {
        boolean orderTab = tabId == R.id.btn_view_order_msg;
        tvTabOrderMsg.setSelected(orderTab);
        tvTabActivityMsg.setSelected(!orderTab);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (orderTab) {
            if (orderMsgFragment == null) {
                orderMsgFragment = new OrderMsgFragment();
                transaction.add(R.id.fl_message_content, orderMsgFragment, "order_msg");
            } else {
                transaction.show(orderMsgFragment);
            }
            currentFragment = orderMsgFragment;
        } else {
            if (activityMsgFragment == null) {
                activityMsgFragment = new ActivityMsgFragment();
                transaction.add(R.id.fl_message_content, activityMsgFragment, "activity_msg");
            } else {
                transaction.show(activityMsgFragment);
            }
            currentFragment = activityMsgFragment;
            // opening the activity messages reads them
            tvTabActivityMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        transaction.commit();
    }
}
