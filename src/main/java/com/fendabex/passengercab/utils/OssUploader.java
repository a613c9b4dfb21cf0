/*
 * Uploads a local file to an Alibaba Cloud OSS bucket asynchronously, using temporary credentials
 * supplied earlier through setCredentials. The credentials and endpoint live in static fields
 * shared by all callers, so setCredentials must run before upload; later calls replace the values
 * for subsequent uploads. Each upload builds a new client whose federation credential provider
 * reads those fields and then sends a put request. UploadCallback receives the object key on
 * success or the exception on failure.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUploader {
    /**
     * Lazily created on the first getInstance call.
     */
    private static OssUploader mInstance = null;

    public static OssUploader getInstance() {
        if (mInstance == null) {
            mInstance = new OssUploader();
        }
        return mInstance;
    }

    /**
     * onSuccess receives the object key parsed as a Uri, not a full URL to the object.
     */
    public interface UploadCallback {

        void onSuccess(Uri url);

        void onFailure(Throwable throwable);
    }

    private static String bucketName;
    private static String accessKeyId;
    private static String accessKeySecret;
    private static String securityToken;
    private static String expiration;
    private static String endpoint;

    public void upload(Context ctx, String tmp_file, String objectKey, final UploadCallback callback) {

        // The token is built from the static fields whenever the SDK asks for one, not when upload
        // is called. If building it throws, the exception is printed and null is returned.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken,
                            expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        ClientConfiguration midConfiguration = new ClientConfiguration();

        // 15-second connect and socket timeouts, at most 5 concurrent requests, and up to 2
        // retries after an error.
        midConfiguration.setConnectionTimeout(15 * 1000);
        midConfiguration.setSocketTimeout(15 * 1000);
        midConfiguration.setMaxConcurrentRequest(5);
        midConfiguration.setMaxErrorRetry(2);

        // Each upload uses its own client built from the current endpoint and configuration.
        OSS oss = new OSSClient(ctx, endpoint, credentialProvider, midConfiguration);

        // tmp_file is the local file path whose contents become the object at objectKey.
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, tmp_file);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged, never passed to the caller.
                LogUtils.logError("PutObject", "currentSize: " + currentSize
                        + " totalSize: " + totalSize);
            }

        });

        oss.asyncPutObject(
                put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.logWithTag("PutObject", "UploadSuccess");

                LogUtils.logWithTag("ETag", result.getETag());
                LogUtils.logWithTag("RequestId", result.getRequestId());
                // The caller gets back the same key it passed in.
                callback.onSuccess(Uri.parse(objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest request,
                          ClientException clientExcepion,
                          ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // A client error is always printed. It is reported to the caller only when no
                    // service exception came with it, so each failure yields a single onFailure.
                    clientExcepion.printStackTrace();
                    if (serviceException == null) {
                        callback.onFailure(clientExcepion);
                    }
                }
                // callback.onFailure gets serviceException when it is set, otherwise the
                // clientException.
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.logWithTag("ErrorCode", serviceException.getErrorCode());
                    LogUtils.logWithTag("RequestId", serviceException.getRequestId());
                    LogUtils.logWithTag("HostId", serviceException.getHostId());
                    LogUtils.logWithTag("RawMessage", serviceException.getRawMessage());
                    callback.onFailure(serviceException);
                }
            }
        });
    }

    /**
     * Values stay in static fields and apply to every later upload until replaced.
     */
    public void setCredentials(String bucketName, String accessKeyId, String accessKeySecret, String securityToken, String expiration, String endpoint) {
        OssUploader.bucketName = bucketName;
        OssUploader.expiration = expiration;
        OssUploader.accessKeyId = accessKeyId;
        OssUploader.accessKeySecret = accessKeySecret;
        OssUploader.securityToken = securityToken;
        OssUploader.endpoint = endpoint;
    }
}
