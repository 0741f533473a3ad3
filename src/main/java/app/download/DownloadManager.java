package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.util.SystemUtils;
import shdd.android.components.httpdownloader.DownloadService;

public class DownloadManager {

    public final Context context;
    public final Handler handler;
    public final LinkedHashMap<DownloadRequest, Pair<DownloadJob, Future<DownloadJob>>> tasks;
    public final ExecutorService executor;
    public final DownloadNotifier notifier;
    public final LinkedList<DownloadListener> listeners;
    public DownloadListener defaultListener;

    public PowerManager.WakeLock wakeLock;

    public DownloadManager(Context context, NotificationStrings strings) {
        SystemUtils.checkThread();
        this.context = context;
        this.handler = new Handler();
        this.executor = Executors.newFixedThreadPool(6);
        this.tasks = new LinkedHashMap<>();
        this.listeners = new LinkedList<>();
        this.notifier = new DownloadNotifier(context, strings);
    }

    public void dispatchStatus(final DownloadJob job, final DownloadEntry entry, final DownloadListener.Action action) {
        if (entry.parent == null) throw new IllegalArgumentException();
        LinkedList<DownloadListener> list;
        synchronized (listeners) {
            list = new LinkedList<>(listeners);
            if (defaultListener != null) list.addFirst(defaultListener);
        }
        final ConcurrentLinkedQueue<DownloadListener> queue = new ConcurrentLinkedQueue<>(list);
        // dispatch asynchronously on the handler's thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (job.isCanceled()) return; // ignore when canceled
                if (entry.request.overwrite) {
                    // update the notification for the entry
                    notifier.notify(entry, action);
                }
                for (DownloadListener listener : queue) {
                    listener.onStatusChanged(entry, action);
                }
            }
        });
    }

    /**
     * Check if the wake lock needs to be acquired or released, based on
     * {@link #tasks} count. If there are tasks to run and no wake lock
     * start {@link DownloadService} and acquire the lock, else if there aren't any
     * tasks and a wake lock is held stop the service and release the lock.
     */
    public final void updateWakeLock() {
        if (tasks.isEmpty()) {
            if (wakeLock == null) return;
            context.stopService(new Intent(context, DownloadService.class));
            wakeLock.release();
            wakeLock = null;
        } else {
            if (wakeLock != null) return;
            context.startService(new Intent(context, DownloadService.class));
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName() + " HTTP DOWNLOADER");
            wakeLock.acquire();
        }
    }


}
