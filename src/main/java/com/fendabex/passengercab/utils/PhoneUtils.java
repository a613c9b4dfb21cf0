/*
 * Phone and account helpers used by screens. formatNumber turns a double into display text.
 * isLoggedIn decides login from the stored phone number and token, and updateAlias only registers
 * the push alias with JPush and the server when that check passes. callNumber runs a dial action,
 * a given number or customer service, either at once or after the CALL_PHONE permission is
 * granted. getContactInfo reads a picked contact's name and first phone number through the content
 * resolver.
 */
package com.fendabex.passengercab.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.application.LKMApplication;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.net.bean.UpdateDeviceTokenResponse;
import com.fendabex.passengercab.net.request.ActivateJpushRequest;
import com.fendabex.passengercab.permission.RationaleCallback;

import java.text.DecimalFormat;

@SuppressWarnings("deprecation")
public class PhoneUtils {

    /**
     * 智能格式化数字,允许小数部分为0的部分
     */
    public static String formatNumber(double num) {
        String strNum = String.valueOf(num);
        // Any value below 1.0E-7 is printed as plain "0".
        if (num < 1.0E-7) {
            strNum = "0";
        }

        // Whole values lose their fraction, e.g. 3.0 gives "3"; "0" has no dot and is returned as
        // is.
        if (strNum.endsWith(".00") || strNum.endsWith(".0") || strNum.endsWith(".")) {
            strNum = strNum.substring(0, strNum.indexOf("."));
        } else {
            if (strNum.contains(".")) {
                // Other fractional values are rounded to two places, e.g. 3.14159 gives "3.14" and
                // 2.5 gives "2.50"; exponent forms such as "1.0E7" also land here and become
                // "10000000.00".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                strNum = decimalFormat.format(num);
            }
        }
        return strNum;
    }

    /**
     * 保存jpush的别名
     */
    public static void updateAlias(Context context, String alias) {
        //只有当用户登录后才保存
        if (isLoggedIn()) {
            String phoneNum = UserPreferences.getInstance().getPhoneNumber();
            // The alias is set locally with sequence 0, then sent to the server with the stored
            // phone number; the server reply is ignored.
            JPushInterface.setAlias(context, 0, alias);
            ActivateJpushRequest activateJpushRequest = new ActivateJpushRequest(alias,
                    phoneNum, new Callback<UpdateDeviceTokenResponse>() {
                @Override
                public void onResult(CallbackDispatcher source, UpdateDeviceTokenResponse response, RequestResult result) {
                    //do nothing
                }
            });
            RequestLauncher.launch(activateJpushRequest);
        } else {
            LogUtils.log("当前用户没有登录,暂时不更新极光ID");
        }
    }

    public static void callService(final BaseActivity activity) {
        // A null number makes callNumber call customer service instead of dialing.
        callNumber(activity, null);
    }

    /**
     * 拨打电话
     */
    public static void callNumber(final BaseActivity activity, final String number) {
        // Without the permission the action is deferred: the same choice between dialing and
        // customer service runs in onConfirm, while onCancel only shows a toast.
        if (!activity.checkPermission(Manifest.permission.CALL_PHONE)) {
            activity.requestPermission("拨打电话需要获取系统电话权限", new String[]{Manifest.permission.CALL_PHONE},
                    new RationaleCallback() {
                        @Override
                        public void onConfirm() {
                            if (!TextUtils.isEmpty(number)) {
                                CommonUtils.dialNumber(activity, number);
                            } else {
                                CommonUtils.callCustomerService(activity);
                            }
                        }

                        @Override
                        public void onCancel() {
                            CommonUtils.showToast(activity, "需要开通电话拨号权限，请到设置中打开权限！");
                        }
                    }
            );
        } else {
            // A null or empty number means customer service; any other number is dialed as given.
            if (!TextUtils.isEmpty(number)) {
                CommonUtils.dialNumber(activity, number);
            } else {
                CommonUtils.callCustomerService(activity);
            }
        }
    }


    public static boolean isLoggedIn() {
        // Both the phone number and the token must be non-empty; either one missing counts as
        // logged out.
        return !TextUtils.isEmpty(UserPreferences.getInstance().getPhoneNumber())
                && !TextUtils.isEmpty(UserPreferences.getInstance().getToken());
    }

    /**
     * Returns a two-element array of name and phone number, or null if the contact query returns
     * no cursor; the phone slot stays null when the contact has no phone rows.
     */
    public static String[] getContactInfo(Uri contactData) {
        ContentResolver resolver = LKMApplication.getInstance().getContentResolver();
        String[] result = new String[2];
        Cursor cursor = resolver.query(contactData, null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                // 取得联系人名字
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                String contact = cursor.getString(nameFieldColumnIndex);
                result[0] = contact;
                // 取得联系人ID
                int Id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                String ContactId = cursor.getString(Id);
                // 设置查询条件
                String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId;
                String[] phoneNumberProjection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                // All columns are fetched; the one-element projection array is only used to find
                // the number column by name.
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, selection, null, null);
                if (phoneCursor != null) {
                    try {
                        if (phoneCursor.moveToFirst()) {
                            int phoneNumberColumnIndex = phoneCursor.getColumnIndex(phoneNumberProjection[0]);
                            String phoneNumber = phoneCursor.getString(phoneNumberColumnIndex);
                            result[1] = phoneNumber;
                        }
                    } finally {
                        // Both cursors are closed in finally blocks, so they are released even if
                        // reading a column throws.
                        phoneCursor.close();
                    }
                }
            } finally {
                cursor.close();
            }
            return result;
        } else {
            return null;
        }
    }

}
