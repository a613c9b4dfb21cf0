package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.Button;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.bean.EventJPush;
import com.fendabex.passengercab.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Debug screen (only CallCarConfirmFragment.toJumpChange, which nothing calls, opens it): each
 * button posts an order push for the current order, as JPushReceiver does, so the trip screens
 * can be stepped without a push.
 */
public class TestEventActivity extends BaseActivity {

    Button btnJumpConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_event;
    }

    @Override
    protected void initView() {
    }

    public void onViewClicked(View view) {
        String type;
        switch (view.getId()) {
            case R.id.btn_jump_confirm:
                type = "101";
                break;
            case R.id.btn_jump_confirm2:
                type = "108";
                break;
            case R.id.btn_jump_confirm3:
                type = "505";
                break;
            case R.id.btn_change:
                type = "204";
                break;
            case R.id.btn_change1:
                type = "205";
                break;
            default:
                type = "206";
                break;
        }
        EventBus.getDefault().post(new EventJPush(UserPreferences.getInstance().getOrderId(), type));
    }
}
