/*
 * Drives a remote "space" device from this screen by turning button taps into control commands
 * sent through the inherited mBinder, with mViewDelegate supplying the views. A single click
 * listener covers six buttons: volume and brightness steps, QR-code scanning behind a camera
 * permission check, and a confirmed disconnect. A broadcast receiver is registered in
 * onViewCreated and unregistered in onDestroyView. It parses a JSON push payload and, for
 * messageType 202, clears the stored space device and prepares a disconnect dialog.
 */
package com.fendabex.passengercab.module.home.presenter;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.amap.poisearch.util.d;
import com.fendabex.event.Event;
import com.fendabex.event.EventBus;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.appmanager.AppManager;
import com.fendabex.passengercab.appmanager.LKMApplication;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.base.permission.PermissionCheckCallback;
import com.fendabex.passengercab.module.home.binder.YesinSpaceBinder;
import com.fendabex.passengercab.module.home.view.YesinSpaceViewDelegate;
import com.fendabex.passengercab.module.qrcode.ScanQRCodeActivity;
import com.fendabex.passengercab.net.request.DeviceControlRequest;
import com.fendabex.passengercab.util.AppUtils;
import com.fendabex.passengercab.util.ClickFeedback;
import com.fendabex.passengercab.util.UserManager;
import com.fendabex.passengercab.view.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class YesinSpaceFragment extends BaseFragment<YesinSpaceViewDelegate, YesinSpaceBinder> {

    // 接收推送消息：处理大屏退出登录和开关屏状态同步
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("JPushData");
            if (TextUtils.isEmpty(msg)) {
                d.a("jpush_action_cost is null");
            } else {
                try {
                    JSONObject msgObject = new JSONObject(msg);
                    String messageType = null;
                    try {
                        // getString throws when the key is absent. The inner catch leaves
                        // messageType null, so the isEmpty check below skips the rest instead of
                        // aborting the whole message.
                        messageType = msgObject.getString("messageType");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(messageType)) {
                        // A non-numeric messageType throws NumberFormatException here, which only
                        // the outer generic catch handles.
                        int messageTypeInt = Integer.valueOf(messageType);
                        if (messageTypeInt == 202) {
                            d.a("大屏退出登录");
                            // Clears the stored space device with an empty string before any
                            // dialog interaction, so the binding is dropped even if the user never
                            // confirms.
                            UserManager.getInstance().setSpaceDevice("");
                            FragmentActivity activity = getActivity();
                            final CommonDialog alertDialog = new CommonDialog(activity, -1);
                            alertDialog.setTitle("断开连接");
                            alertDialog.setMessage("凌动空间已经断开连接");
                            alertDialog.setCancelText("");
                            alertDialog.setConfirmTextRes(R.string.common_make_sure);
                            alertDialog.setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.getDialog().dismiss();
                                    // The false entrance event is posted before the binder
                                    // disconnects, and the dialog is dismissed first of all.
                                    EventBus.getInstance().post(new Event("control_lkm_space_entrance", false));
                                    mBinder.disconnect(mViewDelegate);
                                }
                            });
                        } else if (messageTypeInt == 205) {
                            // getInt throws JSONException if "message" is missing or not numeric,
                            // which is caught below; the value is only logged.
                            int screenStatus = msgObject.getInt("message");
                            d.a("同步大屏开关屏状态:" + screenStatus);
                        }
                    }
                } catch (JSONException e) {
                    d.a("Get message extra JSON error!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void bindEventListener() {
        // One listener serves every id passed as trailing arguments, and view.getId() selects the
        // branch. A new button needs both a case here and its id appended to that list.
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_decrease_volume://调低音量
                        ClickFeedback.start();
                        DeviceControlRequest.VolumeAction subVolume = DeviceControlRequest.VolumeAction.SUB;
                        // sendControl takes a category key ("volume" or "screen") plus the enum's
                        // value, so each button maps to one key/value pair.
                        mBinder.sendControl("volume", subVolume.getValue());
                        break;
                    case R.id.btn_increase_volume://调高音量
                        ClickFeedback.start();
                        // This branch schedules its own ClickFeedback.stop, in addition to the
                        // shared one posted after the switch.
                        LKMApplication.getApp().getUiHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ClickFeedback.stop();
                            }
                        }, 1000);
                        DeviceControlRequest.VolumeAction addVolume = DeviceControlRequest.VolumeAction.ADD;
                        mBinder.sendControl("volume", addVolume.getValue());
                        break;
                    case R.id.btn_enter_qrcode_scan://扫码
                        enterScan();
                        break;
                    case R.id.btn_light_down://调低亮度
                        ClickFeedback.start();
                        DeviceControlRequest.ScreenAction lightDown = DeviceControlRequest.ScreenAction.LIGHT_DOWN;
                        mBinder.sendControl("screen", lightDown.getValue());
                        break;
                    case R.id.btn_light_up://调高亮度
                        DeviceControlRequest.ScreenAction lightUp = DeviceControlRequest.ScreenAction.LIGHT_UP;
                        mBinder.sendControl("screen", lightUp.getValue());
                        break;
                    case R.id.btn_break_link://断开连接

                        // Confirm disconnects and then dismisses; cancel only dismisses, so
                        // nothing is sent unless the user confirms.
                        final CommonDialog alertDialog = new CommonDialog(getActivity(), -1);
                        alertDialog.setTitle("断开连接，将无法使用凌动空间");
                        alertDialog.setMessage("确定断开吗？");
                        alertDialog.setCancelTextRes(R.string.cancel);
                        alertDialog.setConfirmTextRes(R.string.common_make_sure);
                        alertDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mBinder.disconnect(mViewDelegate);
                                alertDialog.getDialog().dismiss();

                            }
                        });
                        alertDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.getDialog().dismiss();

                            }
                        });

                        break;
                    default:
                        break;
                }
                // Runs after every branch, including scan and disconnect, so each click schedules
                // ClickFeedback.stop one second later on the UI handler.
                LKMApplication.getApp().getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClickFeedback.stop();
                    }
                }, 1000);
            }
        }, R.id.btn_decrease_volume, R.id.btn_increase_volume, R.id.btn_enter_qrcode_scan, R.id.btn_light_down, R.id.btn_light_up, R.id.btn_break_link);


    }

    /**
     * Requires the current activity from AppManager to be a MainActivity for the cast. If there is
     * no current activity, nothing happens.
     */
    public void enterScan() {
        final MainActivity activity = (MainActivity) AppManager.getInstance().currentActivity();
        if (activity != null) {
            // With the permission already granted, the scanner opens at once; otherwise the
            // request path below decides.
            if (activity.checkPermission(Manifest.permission.CAMERA)) {
                activity.startActivity(new Intent(activity, ScanQRCodeActivity.class));
            } else {
                // The rationale text is passed with the permission list. onGranted opens the same
                // scanner screen, and onDenied only shows a toast pointing to system settings.
                activity.requestPermission("扫描二维码需要获取系统相机权限", new String[]{
                        Manifest.permission.CAMERA
                }, new PermissionCheckCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        AppUtils.showToast(activity, "需要开通拍照权限，请到设置中打开权限！");
                    }
                });
            }
        }

    }

    @Override
    public YesinSpaceBinder getDataBinder() {
        // Returns a fresh binder on every call.
        return new YesinSpaceBinder();
    }

    @Override
    protected Class<YesinSpaceViewDelegate> getViewDelegateClass() {
        return YesinSpaceViewDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before bindView so the binder receives a delegate whose views are
        // already set up.
        mViewDelegate.initView();
        mBinder.bindView(mViewDelegate);
        // Listens for the app-specific action that carries the push data. Registration uses the
        // view's context, matching the unregister in onDestroyView.
        IntentFilter intent = new IntentFilter("com.fendabex.passengercab.cost");
        view.getContext().registerReceiver(mReceiver, intent);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super.onDestroyView while getView still returns the view. A null view
        // skips unregistering.
        View view = getView();
        if (view != null) {
            view.getContext().unregisterReceiver(mReceiver);
        }
        super.onDestroyView();
    }
}
