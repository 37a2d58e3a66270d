/*
 * A host creates one manager per activity, may set an update listener, calls downloadApk to
 * enqueue the file, and brackets its own lifecycle with resume() and onPause(), which attach and
 * detach the watchers. The only tracked state is downloadId, where -1 means nothing is running; it
 * is set by downloadApk and cleared by cancel or by a successful finish. Every watcher path (the
 * content observer, the completion broadcast and resume itself) ends in checkStatus, which reads
 * the download's row and decides whether to report progress, hand success to the host or undo a
 * failure.
 */
package com.rennotix.autochesstools.tools;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.rennotix.autochesstools.act.SplashActivity;
import com.rennotix.autochesstools.act.mine.AboutBoxActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Downloads the update APK through the system DownloadManager into the app's external download
 * folder ({@link #getApkFile}), reports progress to the update listener and, when done, hands on
 * to the host activity: loadFinish() on success, cancelUpdate on failure. Progress and completion
 * are watched while the host is resumed; resume() also catches a download that ended meanwhile.
 */
public class AppDownloadManager {

    /**
     * Receives the bytes written so far and the total from the download's row; the total can be -1
     * while the download manager does not yet know the size.
     */
    public interface OnUpdateListener {
        void update(long downloaded, long total);
    }

    /**
     * A fixed file name, so each download replaces the previous APK at the path getApkFile
     * returns.
     */
    private static final String APK_NAME = "autochesstools_update.apk";
    /**
     * Observed together with its descendants, so any change to this app's download rows triggers
     * checkStatus.
     */
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    /**
     * Held weakly so the manager does not keep a finished activity reachable; each method re-reads
     * it and stops if it is gone.
     */
    private final WeakReference<Activity> weakReference;
    private final DownloadManager downloadManager;
    private final ContentObserver downloadObserver;
    private final BroadcastReceiver downloadReceiver;
    private OnUpdateListener updateListener;
    /**
     * -1 stands for no tracked download; checkStatus and the receiver both ignore events while it
     * holds that value.
     */
    private long downloadId = -1;
    /**
     * Guards against registering twice or unregistering when not registered, since
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean registered;

    public AppDownloadManager(Activity activity) {
        weakReference = new WeakReference<>(activity);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The handler on the main looper makes checkStatus, and with it the listener and host
        // callbacks, run on the main thread.
        downloadObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkStatus();
            }
        };
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completion broadcast arrives for every download in the system, so only the
                // one with our id is checked.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    checkStatus();
                }
            }
        };
    }

    /**
     * Where the downloaded APK is saved, for the installer.
     */
    public static File getApkFile(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void downloadApk(String apkUrl, String title, String description) {
        Activity activity = weakReference.get();
        if (activity == null || downloadManager == null) {
            return;
        }
        // Any earlier download is removed first, so only one id is ever tracked.
        cancel();
        File apk = getApkFile(activity);
        // An older APK at the same path is removed first, so the file the installer finds is the
        // one this download writes.
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        // Progress is only reported while resume() has registered the watchers; a download
        // enqueued while paused is caught by the checkStatus in the next resume().
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Stops and removes the running download, if any.
     */
    public void cancel() {
        // DownloadManager.remove stops the download and deletes its partial file as well.
        if (downloadId != -1 && downloadManager != null) {
            downloadManager.remove(downloadId);
        }
        downloadId = -1;
    }

    public void resume() {
        Activity activity = weakReference.get();
        if (activity == null || registered) {
            return;
        }
        activity.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, downloadObserver);
        ContextCompat.registerReceiver(activity, downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
        registered = true;
        // Checked once right away, because a download that progressed, finished or failed while
        // the host was paused sent its events to nobody.
        checkStatus();
    }

    public void onPause() {
        Activity activity = weakReference.get();
        if (activity == null || !registered) {
            return;
        }
        activity.getContentResolver().unregisterContentObserver(downloadObserver);
        activity.unregisterReceiver(downloadReceiver);
        registered = false;
    }

    private void checkStatus() {
        if (downloadId == -1 || downloadManager == null) {
            return;
        }
        int status;
        // The cursor is closed by try-with-resources; the status is read inside and acted on only
        // after it is closed.
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            // No row (for example a download the user removed from the notification) means nothing
            // to report.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // For example, 2,500,000 of 10,000,000 bytes gives update(2500000, 10000000), which a
            // progress bar can show as 25%.
            long downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            if (updateListener != null) {
                updateListener.update(downloaded, total);
            }
        }
        // Pending, running and paused downloads only report progress above and wait for the next
        // change.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // The finished download stays on disk for the installer, so the id is only forgotten.
            downloadId = -1;
            Activity activity = weakReference.get();
            // The splash and about pages carry out their own finish step; any other host installs
            // the APK directly.
            if (activity instanceof SplashActivity) {
                ((SplashActivity) activity).loadFinish();
            } else if (activity instanceof AboutBoxActivity) {
                ((AboutBoxActivity) activity).loadFinish();
            } else if (activity != null) {
                UIHelper.installApk(activity);
            }
        } else if (status == DownloadManager.STATUS_FAILED) {
            // Removes the failed entry and resets the id, so later events for it are ignored.
            cancel();
            Activity activity = weakReference.get();
            if (activity instanceof SplashActivity) {
                ((SplashActivity) activity).cancelUpdate(true);
            } else if (activity instanceof AboutBoxActivity) {
                ((AboutBoxActivity) activity).cancelUpdate();
            }
        }
    }
}
