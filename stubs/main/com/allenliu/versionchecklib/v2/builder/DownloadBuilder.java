package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;

/**
 * Stand-in for com.allenliu.versionchecklib's DownloadBuilder (not served): executeMission shows a
 * dialog with the update's title and text; 立即下载 hands the address to the system DownloadManager
 * (into the app's external Download folder, dropping an earlier file of that name when
 * setForceRedownload(true)); 取消 closes it, and on a forced update (a ForceUpdateListener set, the
 * dialog then can't be dismissed otherwise) tells the listener.
 */
public class DownloadBuilder {
    private final UIData uiData;
    private boolean forceRedownload;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public void executeMission(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setCancelable(forceUpdateListener == null)
                .setPositiveButton("立即下载", (d, w) -> download(context))
                .setNegativeButton("取消", (d, w) -> {
                    if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
                })
                .show();
    }

    private void download(Context context) {
        Uri uri = Uri.parse(uiData.downloadUrl);
        String name = uri.getLastPathSegment();
        File old = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if (forceRedownload) old.delete();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(uiData.title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
