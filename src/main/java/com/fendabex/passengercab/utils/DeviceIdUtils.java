/*
 * Produces and persists two device identifiers, a hashed device ID and a 14-character IMEI-like
 * string, and stores them in UserPreferences. initDeviceIds is the entry point: for each value
 * still empty in preferences it calls a load-or-create helper. Each helper first reads a small
 * cache file chosen by getCacheFile. Only when that file is absent or empty does it build a new
 * value, from platform IDs or from generateId, and write it back with writeCacheFile, so later
 * runs reuse it.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;

public class DeviceIdUtils {
	/**
	 * Zero-length array used only as a monitor object for generateId.
	 */
	private static byte[] LOCK = new byte[0];

	/**
	 * 生成一个唯一标示
	 */
	public static String generateId() {
		long threadLong = 0;
		synchronized (LOCK) {
			// Math.random() is in [0,1), so the product lies in [1e9, 2e9) and always has 10
			// digits with a leading 1; e.g. 0.123456789 gives 1123456789.
			threadLong = (long) (1000000000 * (Math.random() + 1));
		}
		// Dropping the leading 1 leaves exactly 9 random digits, including leading zeros, which
		// follow the millisecond timestamp.
		return System.currentTimeMillis() + String.valueOf(threadLong).substring(1);
	}

	/**
	 * Returns the whole file as text, or null when it cannot be opened or read, including when it
	 * does not yet exist; callers treat null and empty the same.
	 */
	public static String readCacheFile(Context context, String fileName) {
		File file = getCacheFile(context, fileName);
		StringBuffer sb = new StringBuffer();
		try {
			FileInputStream is = new FileInputStream(file);
			Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			int len = 0;
			while ((len = reader.read()) > -1) {
				sb.append((char) len);
			}
			reader.close();
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Hashes the bytes of the string in the platform default charset; returns an empty string if
	 * hashing fails, otherwise 32 hex characters.
	 */
	public static String md5(String str, boolean isUpper) {
		String result = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			result = toHex(messageDigest.digest(str.getBytes()), isUpper);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static String toHex(byte[] bytes, boolean isUpper) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so -1 becomes 255 here before hex conversion.
			int value = bytes[i];
			if (value < 0) {
				value = value + 256;
			}
			// Pads single-digit values so each byte yields two characters; e.g. 10 gives "0a" and
			// 255 gives "ff".
			if (value < 16) {
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(value));
		}
		if (isUpper) {
			return hexString.toString().toUpperCase();
		} else {
			return hexString.toString().toLowerCase();
		}

	}

	/**
	 * 获取唯一标识
	 */
	public static void initDeviceIds(Context context) {
		// unique device id
		if (TextUtils.isEmpty(UserPreferences.getInstance().getDeviceId())) {
			try {
				// Exceptions are swallowed, leaving the preference empty so a later call tries
				// again.
				String uniqueId = loadOrCreateDeviceId(context);
				UserPreferences.getInstance().setDeviceId(uniqueId);
			} catch (Exception e) {
			}
		}

		// imei
		if (TextUtils.isEmpty(UserPreferences.getInstance().getImei())) {
			try {
				// Handled on its own, so a failure here does not undo the device ID stored above.
				String imei = loadOrCreateImei(context);
				UserPreferences.getInstance().setImei(imei);
			} catch (Exception e) {
			}
		}


	}

	public static void writeCacheFile(String data, Context context, String fileName) {
		File file = getCacheFile(context, fileName);
		try {
			// Overwrites any existing file with the new data.
			FileOutputStream os = new FileOutputStream(file);
			Writer writer = new OutputStreamWriter(os, "UTF-8");
			writer.write(data);
			writer.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File getCacheFile(Context context, String fileName) {
		File saveDirectory;
		File file;
		// Uses external storage when it is mounted, else the app's internal files directory; both
		// use the same relative subdirectory, created on demand.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			saveDirectory = new File(Environment.getExternalStorageDirectory(), "lkm/cache/devices");
			if (!saveDirectory.exists()) {
				saveDirectory.mkdirs();
			}
			file = new File(saveDirectory, fileName);

		} else {
			saveDirectory = new File(context.getFilesDir(), "lkm/cache/devices");
			if (!saveDirectory.exists()) {
				saveDirectory.mkdirs();
			}
			file = new File(saveDirectory, fileName);
		}
		return file;
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The result is the Android ID followed directly by the build serial, with no separator.
		return androidId + Build.SERIAL;
	}

	private static String loadOrCreateDeviceId(Context _context) {
		String uniqId = readCacheFile(_context, ".DEVICES");
		StringBuffer identifier = new StringBuffer();
		// A cached value is returned unchanged and not re-hashed.
		if (uniqId == null || "".equals(uniqId)) {

			String androidId = Settings.Secure.getString(_context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// When the Android ID is available, the identifier becomes that ID plus the serial.
			if (androidId != null) {
				identifier.append(getAndroidId(_context));
			}

			// Reached with an empty builder when the Android ID was null; a prefixed generated ID
			// then keeps the hash input non-empty.
			if (identifier.length() <= 0) {
				String uniqueId = generateId();
				identifier.append("lkmotion");
				identifier.append(uniqueId);
			}
			// Lowercase MD5 hex, so the stored device ID is 32 characters.
			String ret = md5(identifier.toString(), false);
			// The builder is non-empty at this point, so the new value is always cached.
			if (identifier.length() > 0) {
				writeCacheFile(ret, _context, ".DEVICES");
			}
			return ret;
		} else {
			return uniqId;
		}

	}

	private static String loadOrCreateImei(Context _context) {

		String imei = readCacheFile(_context, ".IMIE");
		StringBuffer buffer = new StringBuffer();
		// Only when no cached value exists is the telephony device ID queried.
		if (imei == null || "".equals(imei)) {
			TelephonyManager telephonyManager = (TelephonyManager) _context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imeiId = null;
			try {
				// Any exception here, such as one from a missing phone permission, leaves imeiId
				// null and falls through to the generated ID.
				imeiId = telephonyManager.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 无设备号时使用生成的标识
			if (imeiId != null) {
				buffer.append(imeiId);
			}
			// A missing or short ID is padded with a generated ID; e.g. a 10-character ID gets 22
			// more and is then cut to 14.
			if (buffer.length() < 14) {
				String uniqueId = generateId();
				buffer.append(uniqueId);
			}
			// The buffer must hold at least 14 characters, or substring throws. Shorter contents get
			// a generated ID of 22 appended, so it always does.
			String retImei = buffer.substring(0, 14);
			imei = retImei;
			if (buffer.length() > 0) {
				writeCacheFile(imei, _context, ".IMIE");
			}
			return retImei;
		} else {
			return imei;
		}

	}

}
