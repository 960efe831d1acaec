/*
 * Saves a drawable resource into the shared MediaStore image collection, either synchronously or
 * on the AsyncTask thread pool. The asynchronous path reports its result to a listener on the main
 * thread. The listener defaults to a no-op, so results can always be delivered.
 */
package com.talratia.applib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ImageSaver {

    private Context context;
    private SaveListener listener = defaultListener();

    public ImageSaver(final Context context) {
        this.context = context;
    }

    // Decodes the resource at full size and inserts it. The result is true when MediaStore returns
    // a URI string for the new image.
    public static boolean saveImage(Context context, int resId, final String title, final String descr) {
        final Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        ContentResolver cr = context.getContentResolver();
        final String s = MediaStore.Images.Media.insertImage(cr, bitmap, title, descr);
        return s != null;
    }

    public SaveListener defaultListener() {
        return NoopSaveListener.getInstance();
    }

    public void saveImageAsync(int resId, String title, String descr) {
        // The thread pool executor lets several saves run in parallel, instead of queuing on
        // AsyncTask's serial default. Arguments must stay in the order resId, title, descr.
        new SaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resId, title, descr);
    }

    public void setListener(SaveListener listener) {
        // Null resets the listener to the no-op, so deliverResult never needs a null check.
        if (listener == null) {
            this.listener = defaultListener();
        } else {
            this.listener = listener;
        }
    }

    public interface SaveListener {
        void onSaveResult(boolean saved);
    }

    private class SaveTask extends AsyncTask<Object, Object, Boolean> {

        @Override
        protected Boolean doInBackground(Object[] args) {
            return saveInBackground(args);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            deliverResult(saved);
        }

        protected Boolean saveInBackground(Object[] args) {
            // An empty argument list or a negative resId yields false without touching storage;
            // for example, saveImageAsync(-1, ...) delivers false.
            return (args.length != 0 && ((Integer) args[0]) >= 0) ?
                    ImageSaver.saveImage(context, (Integer) args[0], (String) args[1], (String) args[2]) :
                    Boolean.FALSE;
        }

        protected void deliverResult(Boolean result) {
            // The listener is read when the result arrives, so one set after the save started
            // still receives it.
            listener.onSaveResult(result);
        }
    }
}
