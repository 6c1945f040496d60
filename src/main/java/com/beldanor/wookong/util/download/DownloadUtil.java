/*
 * Client helper that binds to DownloadService and, once connected, starts an APK download unless
 * one is already running. bindDownloadService and unbindDownloadService must be paired on the same
 * context, and isBound keeps unbind from running twice.
 */
package com.beldanor.wookong.util.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zy.utils.ZYLog;

public class DownloadUtil {
    private Context context;
    private DownloadService downloadService;
    private boolean isBound = false;

    public DownloadUtil(Context context) {
        this.context = context;
    }

    public void bindDownloadService() {
        Intent intent = new Intent(context, DownloadService.class);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        // Set right after bindService without checking its return value.
        isBound = true;
    }

    public void unbindDownloadService() {
        if (isBound) {
            context.unbindService(conn);
            isBound = false;
        }
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds because the service returns its local DownloadBinder, which works
            // only within the same process.
            downloadService = ((DownloadService.DownloadBinder)iBinder).getService();
            ZYLog.d("AppUpdateDialogTAG", "链接成功");
            // A download starts only when none is running, so binding again mid-download does not
            // restart it.
            if (downloadService.isDownFinish()){
                downloadService.downloadApk();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            downloadService = null;
            ZYLog.d("AppUpdateDialogTAG","链接断开");
        }
    };

}
