/*
 * Shows the countdown while the passenger waits for a driver to accept an order, and hands the
 * main activity to the driver screen when a push event for this order arrives. initLayout inflates
 * the view and registers for EventBus events. initData reads the OrderRequestInfo under "poiitem",
 * creates the presenter and starts it. CountDownTimerStart runs a one-second timer whose ticks
 * save the remaining milliseconds, so the cancel dialog's confirm button can resume the wait where
 * it stopped. onDestroyView dismisses the dialog, cancels the timer and unregisters from EventBus.
 */
package com.fendabex.passengercab.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventJPush;
import com.fendabex.passengercab.callcar.WaitingContract;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.presenter.CancelOrderPresenter;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 等待司机应答界面
 */
public class CallCarWiatFragment extends BaseFragment implements WaitingContract.WaitingView {
    /**
     * Holds the remaining whole seconds; the timer callbacks check it for null before writing to
     * it.
     */
    @BindView(R.id.tv_second_count)
    TextView tvSecondCount;
    @BindView(R.id.tv_please_please_wait_orders)
    TextView tvPleasePleaseWaitOrders;
    @BindView(R.id.ll_cost_parent)
    LinearLayout llCostParent;
    @BindView(R.id.ll_wait_callcar)
    LinearLayout llWaitCallCar;
    /**
     * At most one dialog is kept here; DialogDismiss closes and clears it before any new dialog is
     * assigned.
     */
    private CommonAlertDialog alertDialog;
    private MainActivity activity;
    private View rootView;
    /**
     * 等待倒计时
     */
    private CountDownTimer timer;
    /**
     * Taken from the arguments; push events carrying any other order id are ignored by comparing
     * against it.
     */
    private String orderId;
    private WaitingContract.WaitingPresenter presenter;

    /**
     * Sets the toolbar title and resets the saved remaining time to 0 ms, the value the confirm
     * button resumes from until a tick stores a real value.
     */
    public void init() {
        activity.setTooBarTitle("等待应答", 3);
        // 初始化时间 为0
        RemillisUntilFinished = 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments requestInfo stays null, is passed to the presenter as is, and orderId
        // stays null.
        OrderRequestInfo requestInfo = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            requestInfo = (OrderRequestInfo) bundle.get("poiitem");
            this.orderId = requestInfo.getOrderId();
        }

        // presenter is only assigned through setPresenter, so that call must have happened by the
        // time start() runs on the next line.
        new CancelOrderPresenter(this, activity, requestInfo);
        presenter.start();
        init();
        activity.setAdapterData(null, false);
        activity.showTripIcon(View.GONE);

    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isReuse) {
        // Inflated with no parent; the view is returned to BaseFragment, which attaches it.
        rootView = inflater.inflate(R.layout.frag_call_car_wait, null);
        activity = (MainActivity) getActivity();
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // re-created view from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBus(EventJPush eventJPush) {
        String JPushtype = eventJPush.getValue();
        String orderId = eventJPush.getOrderId();
        // Events for other orders, or any event while orderId is null and the event's id is not,
        // return here.
        if (!TextUtils.equals(this.orderId, orderId)) {
            return;
        }
        LogUtils.logError("::::::value:::::::::", JPushtype);
        // Any of the three codes cancels the countdown and switches the activity to state 3 with
        // the order id under "ORDERID"; execution then falls into default, which only breaks. Any
        // other code does nothing.
        switch (JPushtype) {
            case "505":
            case "108":
            case "101":
                if (timer != null)
                    timer.cancel();
                /*唤起司机界面*/
                Bundle bundle = new Bundle();
                bundle.putString("ORDERID", orderId);
                activity.setMainCallCarState(3, bundle);
            default:
                break;

        }

    }

    /**
     * 剩余等待时间（毫秒）
     */
    private long RemillisUntilFinished;

    /**
     * Replaces any open dialog with the cancel dialog. Its cancel button hands control to
     * presenter.startCountdown; its confirm button closes the dialog and restarts the local timer
     * from RemillisUntilFinished, the milliseconds saved by the last tick.
     */
    @Override
    public void onCanceOrderDialog() {
        DialogDismiss();
        alertDialog = new CommonAlertDialog(activity, R.layout.cancle_reverse_car_alert_dialog);
        alertDialog.getDialog();
        alertDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startCountdown();
            }
        });
        alertDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.getDialog().dismiss();
                CountDownTimerStart(RemillisUntilFinished);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; the tick writes back to the field through
     * CallCarWiatFragment.this, which is what the confirm button later resumes from.
     */
    @Override
    public void CountDownTimerStart(long RemillisUntilFinished) {

        // Cancelling first keeps a single timer running, so two timers never update the same text
        // or poll twice.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(RemillisUntilFinished, 1000) {
            // 等待倒计时.
            @Override
            public void onTick(long millionLeft) {
                CallCarWiatFragment.this.RemillisUntilFinished = millionLeft;
                if (tvSecondCount != null) {
                    // The cast applies before the division, giving whole seconds, e.g. 105400 ms
                    // gives 105; since 105 is below 110 and divisible by 5, the order status is
                    // queried. At 112000 ms, 112 is not below 110, so nothing is queried. Below
                    // 110 seconds this polls roughly every fifth tick.
                    int timest = (int) millionLeft / 1000;
                    tvSecondCount.setText(String.valueOf(millionLeft / 1000));
                    if (timest < 110 && timest % 5 == 0)
                        activity.getIMainPresenter().queryOrderStatus(orderId, "from_back");
                }

            }

            // 等待超时.
            @Override
            public void onFinish() {
                // The local variable shadows the field, so the dialog below uses
                // CallCarWiatFragment.this.activity. When the top activity is not MainActivity, or
                // its call-car state is not 2, the timeout is dropped and no dialog appears.
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                if (activity instanceof MainActivity) {
                    if (((MainActivity) activity).getMainCallCarState() != 2)
                        return;
                    if (tvSecondCount != null) {
                        tvSecondCount.setText(String.valueOf(0));
                    }
                    // Swaps any open dialog for a single-button notice; its confirm button closes
                    // it and resets the activity to state 0.
                    DialogDismiss();
                    alertDialog = new CommonAlertDialog(
                            CallCarWiatFragment.this.activity,
                            R.layout.layout_alert_dialog_single_button);
                    alertDialog.setConfirmText("我知道了");
                    alertDialog.setContentText(ResourceUtils.getString(R.string.main_fail_to_get_car));
                    alertDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.getDialog().dismiss();
                            CallCarWiatFragment.this.activity.setMainCallCarState(0, null);
                        }
                    });
                }

            }
        }.start();
    }


    @Override
    public void DialogDismiss() {
        // Can be called with no dialog open; alertDialog always ends up null.
        if (alertDialog != null) {
            alertDialog.getDialog().dismiss();
        }
        alertDialog = null;
    }

    @Override
    public void PauseTimer() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer here stops ticks and onFinish from touching views and dialogs after
        // the view is gone.
        DialogDismiss();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(WaitingContract.WaitingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Set in onPause and consumed once in onResume, so returning to the screen triggers a single
     * order-status query.
     */
    private boolean isBack;

    @Override
    public void onPause() {
        super.onPause();
        isBack = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBack) {
            activity.getIMainPresenter().queryOrderStatus(orderId, "from_back");
            isBack = false;
        }
    }

    /**
     * A tap on the cost area asks the presenter to stop the countdown.
     */
    @OnClick({R.id.ll_cost_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cost_parent:
                presenter.stopCountdown();
                break;
            default:
                break;
        }

    }
}
