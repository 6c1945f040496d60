package com.galvivia.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 阿里云OSS上传：文件逐个上传到当前环境的 bucket，全部成功后回调对象地址。
 */
public class OSSManager {
    private static OSS oss;

    public static void initialize(Context context, boolean isDebug) {
        if (isDebug) {
            OSSLog.enableLog();
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(context.getApplicationContext(), OssConfig.ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(OssConfig.ACCESS_KEY_ID, OssConfig.ACCESS_KEY_SECRET), conf);
    }

    public static void uploadAliYun(OssHelper.Module module, OssHelper.FileType fileType, ArrayList<String> paths, UploadListener listener) {
        // A copy: callers such as GetPictureDialog clear their list once the call returns.
        upload(module, fileType, new ArrayList<>(paths), new ArrayList<Map<String, String>>(), listener);
    }

    /**
     * 上传 paths 中的第 uploaded.size() 个文件，成功后接着传下一个；任一失败即回调 onFail。
     */
    private static void upload(final OssHelper.Module module, final OssHelper.FileType fileType, final ArrayList<String> paths,
                               final ArrayList<Map<String, String>> uploaded, final UploadListener listener) {
        if (uploaded.size() == paths.size()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(uploaded);
                }
            });
            return;
        }
        final String bucket = OssConfig.LOCAL_BUCKET_NAME;
        final String localPath = paths.get(uploaded.size());
        final String objectKey = OssHelper.getObjectKey(module, fileType);
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(currentSize, totalSize);
                    }
                });
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Map<String, String> map = new HashMap<>();
                map.put("oss_url", oss.presignPublicObjectURL(bucket, objectKey));
                map.put("local_path", localPath);
                uploaded.add(map);
                upload(module, fileType, paths, uploaded, listener);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                final String msg = clientException != null ? clientException.getMessage() : serviceException.getMessage();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(msg);
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
