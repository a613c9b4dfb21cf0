/*
 * Handles avatar upload and profile edits through state kept in two singletons. fetchOssToken
 * loads upload credentials into OssUploader. uploadAvatar sends a local file through that same
 * uploader and records the generated file name in UserPreferences, and updateProfile reads that
 * stored name as the head image it sends. The new avatar reaches a profile update only if
 * uploadAvatar succeeded before updateProfile is called; otherwise the name stored earlier is
 * sent.
 */
package com.fendabex.passengercab.ad;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.ProfileContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.AliOssTokenResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.AliOssTokenRequest;
import com.fendabex.passengercab.net.request.EditUserInfoRequest;
import com.fendabex.passengercab.utils.OssUploader;
import com.fendabex.passengercab.utils.UserPreferences;

public class OssRepository implements ProfileContract.ProfileModel {
    // The upload reports on the OSS client's own thread; the caller hears back on the main thread.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void fetchOssToken() {
        RequestLauncher.launch(new AliOssTokenRequest(new Callback<AliOssTokenResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, final AliOssTokenResponse model, RequestResult result) {
                if (model != null && model.getCode() == 0) {
                    OssUploader.getInstance().setCredentials(
                            model.getBucketName(),
                            model.getAccessKey(),
                            model.getAccessSecret(),
                            model.getAccessToken(),
                            model.getExpiration(),
                            model.getEndPoint());
                }
            }
        }));
    }

    @Override
    public void uploadAvatar(Context context, final String filePath, final ResultCallback callback) {
        // A null or empty path skips the upload entirely, and the callback is never invoked in
        // that case.
        if (!TextUtils.isEmpty(filePath)) {
            // The stored object name is the current millisecond time plus .png, whatever the
            // source file's own extension.
            final String fileName = System.currentTimeMillis() + ".png";
            OssUploader.getInstance().upload(context, filePath, fileName, new OssUploader.UploadCallback() {
                @Override
                public void onSuccess(Uri url) {
                    // The generated name, not the returned url, is what gets saved for
                    // updateProfile to send later.
                    UserPreferences.getInstance().setHandIdCardLicenseCloudImg(fileName);
                    Log.i(":::::::::::::", ":::UPLOAD_ALI::" + fileName);
                    mainHandler.post(() -> callback.onSuccess(null));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    mainHandler.post(() -> callback.onFailure(throwable.getMessage()));
                }
            });
        }
    }

    @Override
    public void updateProfile(final String nickName, final int gender, final String birthday, final ResultCallback callback) {
        String headImg = UserPreferences.getInstance().getHandIdCardLicenseCloudImg();
        RequestLauncher.launch(new EditUserInfoRequest(nickName, gender, headImg, birthday, new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, final ProtocolResponse model, RequestResult result) {
                if (model == null) {
                    callback.onFailure(result.getMessage());
                    return;
                }
                // Code 1 reports the body's message; any other nonzero code falls to default and
                // the callback is not invoked.
                switch (model.getCode()) {
                    case 0:
                        UserPreferences.getInstance().setPassengerName(nickName);
                        UserPreferences.getInstance().setUserGender(gender);
                        UserPreferences.getInstance().setUserBirthday(birthday);
                        callback.onSuccess(null);
                        break;
                    case 1:
                        callback.onFailure(model.getMessage());
                        break;
                    default:
                        break;
                }
            }
        }));
    }
}
