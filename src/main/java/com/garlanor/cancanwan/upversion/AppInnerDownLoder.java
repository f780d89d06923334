/*
 * Starts an app update download through the system DownloadManager from one static method. The
 * request carries the APK MIME type, a notification that stays visible until completion, and a
 * file in the public Downloads directory named after appName. The method returns as soon as the
 * request is queued, and shows a toast saying the download runs in the background.
 */
package com.garlanor.cancanwan.upversion;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * Downloads a new version of the app through the system DownloadManager, into the public
 * Downloads directory as "appName.apk".
 */
public class AppInnerDownLoder {

    public static void downLoadApk(Activity activity, String url, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // appName is used both as the notification title and as the file name below, so it must be
        // valid in a file name.
        request.setTitle(appName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        // The activity is used only to reach the system service and to show the toast.
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the download id, which is discarded here, so this class cannot check
        // progress or completion later.
        manager.enqueue(request);
        Toast.makeText(activity, "正在后台下载" + appName, Toast.LENGTH_SHORT).show();
    }
}
