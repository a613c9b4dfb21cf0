/*
 * Keeps the user's profile, token, device and order fields in the private "lkm_spf" preferences
 * file through one lazily created instance. The instance holds the preferences and an editor made
 * in the constructor. Most setters reuse that editor and write with a synchronous commit(), while
 * setImei and setToken first replace it with a fresh editor and write with apply(). getInstance
 * needs LKMApplication.getInstance() to be ready on its first call.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fendabex.passengercab.application.LKMApplication;

public class UserPreferences {
    private static UserPreferences instance;
    private SharedPreferences prefs;
    /**
     * Shared by every setter and clearAll. It is reassigned by setImei and setToken, after which
     * the other setters write through the new editor.
     */
    private SharedPreferences.Editor editor;

    public static UserPreferences getInstance() {
        if (instance == null)
            instance = new UserPreferences();
        return instance;
    }

    private UserPreferences() {
        if (prefs == null) {
            prefs = LKMApplication.getInstance().getSharedPreferences("lkm_spf", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }

    }
     public void setImei(String imei) {
        editor = prefs.edit();
        // The key is spelled "IMIE" and getImei reads the same spelling, so both must change
        // together.
        editor.putString("IMIE",imei).apply();
    }
    public void setDeviceId(String deviceId) {
        editor.putString("device_id", deviceId).commit();
    }
    public String getDeviceId() {
        return prefs.getString("device_id", "");
    }

    /**
     * An empty or null token is only logged, then still written, replacing any stored token.
     */
    public void setToken(String token) {
        if(TextUtils.isEmpty(token)){
            LogUtils.log("setToken null");
        }
        editor = prefs.edit();
        editor.putString("token", token).apply();
    }

    public void setRegistrationId(String registrationId) {
        editor.putString("registrationId", registrationId).commit();
    }

    public void setUserId(int userId) {
        editor.putInt("user_id", userId).commit();
    }

    public int getUserId() {
        return prefs.getInt("user_id", 0);
    }

    public String getImei() {
        return prefs.getString("IMIE", "");
    }
    public String getToken() {
        return prefs.getString("token", "");
    }

    public String getUserName() {
        return prefs.getString("userName", "");
    }

    public void setUserIcon(String userIcon) {
        editor.putString("userIcon", userIcon).commit();
    }

    public String getUserIcon() {
        return prefs.getString("userIcon", "");
    }

    public void setUserGender(int gender) {
        editor.putInt("userGender", gender).commit();
    }

    public int getUserGender() {
        return prefs.getInt("userGender", 0);
    }

    public void setUserBirthday(String birthday) {
        editor.putString("userBirthday", birthday).commit();
    }

    public String getUserBirthday() {
        return prefs.getString("userBirthday", "");
    }

    public void setOrderId(String orderId) {
        editor.putString("orderId", orderId).commit();
    }

    public String getOrderId() {
        return prefs.getString("orderId", "");
    }

    public void setPassengerName(String passengerName) {
        editor.putString("passengerName", passengerName).commit();
    }

    public String getPassengerName() {
        return prefs.getString("passengerName", "");
    }

    public void setPhoneNumber(String phoneNumber) {
        editor.putString("phoneNumber", phoneNumber).commit();
    }

    public String getPhoneNumber() {
        return prefs.getString("phoneNumber", "");
    }

    public void setServicePhoneNum(String phoneNumber) {
        editor.putString("service_phone_num", phoneNumber).commit();
    }

    public void setCurrentCityCode(String cityCode) {
        editor.putString("key_current_city_code", cityCode).commit();
    }
    public String getCurrentCityCode() {
        // Falls back to "010" when no city code has been saved.
        return prefs.getString("key_current_city_code", "010");
    }

    public String getCurrentAdCode() {
        return prefs.getString("key_current_ad_code", "");
    }

    public  void setHandIdCardLicenseCloudImg(String imgPath) {
        editor.putString("hand_id_card_license_cloud_img", imgPath).commit();
    }
    public String getHandIdCardLicenseCloudImg() {
        // Defaults to null, not "" like the other getters, so callers must check for null.
        return prefs.getString("hand_id_card_license_cloud_img", null);
    }
    public void clearAll() {
        // Removes every key in "lkm_spf", including values written by SharedPrefsUtils, and saves
        // asynchronously.
        editor.clear().apply();
    }
}
