/*
 * Loads track cover bitmaps off the calling thread and caches them by track number. requestBitmap
 * marks the number as pending and posts a message to a lazily started HandlerThread; the worker
 * decodes the icon resource, stores it in the cache, clears the pending mark and hands the bitmap
 * to the request's callback. Callers read finished bitmaps with getCachedBitmap and can show the
 * default bitmap meanwhile.
 */
package com.talratia.playlistapplibrary.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.talratia.playlistapplibrary.data.Track;

import java.util.HashSet;

public class BitmapLoader {
    private static final String TAG = BitmapLoader.class.getSimpleName();

    private final Resources resources;

    private final Bitmap defaultBitmap;
    /**
     * Without a sizeOf override the LruCache counts entries, so at most five bitmaps are kept and
     * the least recently used is evicted.
     */
    private final LruCache<Integer, Bitmap> bitmapCache = new LruCache<>(5);

    /**
     * Track numbers with a request in flight; guarded by its own monitor because the worker thread
     * removes from it.
     */
    private final HashSet<Integer> pendingIds = new HashSet<>();

    private HandlerThread workerThread;
    private WorkerHandler workerHandler;

    public BitmapLoader(Resources resources, int defaultBitmapResId) {
        this.resources = resources;
        defaultBitmap = decodeBitmap(resources, defaultBitmapResId);
    }

    public Bitmap getDefaultBitmap() {
        return defaultBitmap;
    }

    public Bitmap getCachedBitmap(Track key) {
        // Returns null on a miss, including after eviction.
        return bitmapCache.get(key.getNumber());
    }

    public void requestBitmap(Track key, BitmapCallback callback) {
        int trackNumber = key.getNumber();
        synchronized (pendingIds) {
            // A repeat request while one is pending is dropped along with its callback, so only
            // the first caller is notified.
            if (!pendingIds.contains(trackNumber)) {
                pendingIds.add(trackNumber);

                // Runs under the lock, so concurrent first requests start only one worker thread.
                ensureWorker();
                sendRequest(key, callback);
            }
        }
    }

    private static Bitmap decodeBitmap(Resources resources, int bitmapResId) {
        return BitmapFactory.decodeResource(resources, bitmapResId);
    }

    private void ensureWorker() {
        if (workerThread == null) {
            workerThread = new HandlerThread(TAG);
            workerThread.start();
            workerHandler = new WorkerHandler(workerThread.getLooper());
        }
    }

    private void sendRequest(Track key, BitmapCallback callback) {
        Message message = workerHandler.obtainMessage();
        message.arg1 = key.getIconResId();
        message.arg2 = key.getNumber();
        message.obj = callback;
        message.setTarget(workerHandler);
        message.sendToTarget();
    }

    private class WorkerHandler extends Handler {

        private WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int bitmapResId = msg.arg1;
            int trackNumber = msg.arg2;
            Bitmap coverBitmap = decodeBitmap(resources, bitmapResId);
            bitmapCache.put(trackNumber, coverBitmap);
            synchronized (pendingIds) {
                pendingIds.remove(trackNumber);
            }
            BitmapCallback callback = (BitmapCallback) msg.obj;
            // The callback runs on the worker thread, not the caller's, and receives null as the
            // track.
            callback.onBitmapLoaded(coverBitmap, null);
        }
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap coverBitmap, Track key);
    }
}
