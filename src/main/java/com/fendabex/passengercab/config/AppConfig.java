/*
 * Holds app-wide settings: a photo directory on external storage, the UI handler taken from the
 * application instance, and the server and API base URLs.
 */
package com.fendabex.passengercab.config;

import android.os.Environment;
import android.os.Handler;

import com.fendabex.passengercab.application.LKMApplication;

public class AppConfig {

    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/.takeImage/";
    public static final String CROP_PHOTO_PATH = IMAGE_DIR + "crop_hand_id_card_license_take_photo.PNG";

    public static Handler getUiHandler() {
        return LKMApplication.getInstance().getUiHandler();
    }

    public static boolean takingPhoto = false;

    public static String getServerUrl()
    {
      // When the system property ridehail.serverUrl is set, it replaces the built-in server base.
      // The API base is that value with /passengerServer appended.
      String override = System.getProperty("ridehail.serverUrl");
      return override != null ? override : "https://passenger.ridehail.example";
    }

    public static String getApiUrl() {
        return getPassengerServerUrl();
    }

    private static String getPassengerServerUrl() {
        return getServerUrl()+"/passengerServer";
    }
}
