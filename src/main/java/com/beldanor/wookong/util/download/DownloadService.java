/*
 * Bound service that downloads an update APK with the system DownloadManager and then offers it
 * for install. downloadApk enqueues the request to a fixed local file and registers a receiver
 * that matches the completion broadcast by download id. On a match, the flag is set back to true
 * and installApk opens the package installer, but only if the file exists and carries this app's
 * package name and signatures. isDownFinish lets binding clients see whether a download is
 * running.
 */
package com.beldanor.wookong.util.download;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import cn.zy.utils.ZYFile;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.login.view.LoginAc;

import java.io.File;
import java.util.Arrays;

public class DownloadService extends Service {

    /**
     * Local binder that gives clients in the same process direct access to the service instance.
     */
    class DownloadBinder extends Binder {
        DownloadService getService() {
            return DownloadService.this;
        }
    }
    private final IBinder downloadBinder = new DownloadBinder();
    private DownloadManager downloadManager;
    private long downloadID;
    private BroadcastReceiver broadcastReceiver;
    private NotificationManager notificationManager;
    private final int NOTIFICATION_ID = 1001;
    private final String downloadUrl = "http://app-download.example/Android/android.apk";
    private final String downloadFolderName = "APK";
    private final String downloadFileName = "wookong.apk";
    private File file;
    /**
     * True means no download is running. downloadApk clears it and the completion receiver sets it
     * again.
     */
    private boolean isDownFinish  = true;

    public DownloadService() {
    }

    @Override
    public void onCreate() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return downloadBinder;
    }

    public boolean isDownFinish() {
        return isDownFinish;
    }

    public void downloadApk() {
        // Cleared before enqueueing, so a client that binds in the meantime does not start a
        // second download.
        isDownFinish = false;

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Uri url = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(url);
        request.setTitle("wookong");
        request.setDescription("新版本下载中...");
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        file = new File(ZYFile.getInstance().getLocalDir(downloadFolderName) + File.separator + downloadFileName);

        // Any old file is removed first, and the fixed file is always the destination so that
        // installApk looks at the file DownloadManager writes.
        ZYFile.getInstance().deleteFile(downloadFolderName, downloadFileName);
        request.setDestinationUri(Uri.fromFile(file));

        // The id returned by enqueue is the value the receiver later compares against.
        downloadID = downloadManager.enqueue(request);
        downloadListener(downloadID);
    }

    private void downloadListener(final long downloadID) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id is captured per call, so each receiver reacts only to its own download. A
                // broadcast without the extra yields -1.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadID) {
                    isDownFinish = true;
                    installApk(context);
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Both checks must pass. The archive must parse with signatures and name this app's package,
     * and the installed package's non-empty signature array must equal the archive's element by
     * element. Any failure, including this package not being found, returns false.
     */
    private boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(Context context) {
        // Nothing is launched if no download has set the file, the file is missing, or its
        // signatures do not match.
        if (file == null || !file.exists() || !isSignedLikeThisApp(context, file)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required to start an activity from a non-activity context such as a service
        // or a receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.beldanor.wookong.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system does not recreate the service. Starting it does
        // nothing here, and downloads begin only through downloadApk.
        return Service.START_NOT_STICKY;
    }

    private void showNotification() {
        Intent intent = new Intent(this, LoginAc.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);

        final Notification.Builder notify = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.app_icon)
                .setTicker("版本更新")
                .setWhen(System.currentTimeMillis())
                .setContentTitle("下载")
                .setContentText("她她App更新")
                .setContentIntent(pi);

        // Progress is not read from DownloadManager. The thread steps it from 0 to 99, once per
        // second for about 100 seconds, and then shows the finished text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 100; i++) {
                    notify.setProgress(100, i, false);
                    notificationManager.notify(NOTIFICATION_ID, notify.build());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // setProgress(0, 0, false) removes the progress bar.
                notify.setContentText("下载完成").setProgress(0, 0, false);
                notificationManager.notify(NOTIFICATION_ID, notify.build());
            }
        }).start();
    }
}
