/*
 * One-shot AsyncTask that decodes a drawable resource at reduced size on the thread pool. On the
 * main thread it sets the result on an ImageView and then tells the callback. Decoding takes two
 * passes: the first reads only the bounds, then a power-of-two sample size is chosen from the
 * requested size and the pixels are decoded.
 */
package com.talratia.applib.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ResourceBitmapLoader extends AsyncTask<Integer, Object, Bitmap> {

    private final Resources resources;
    private final LoadCallback callback;
    private final ImageView target;
    private Bitmap.Config preferredConfig;
    private int reqWidth;
    private int reqHeight;

    public ResourceBitmapLoader(Resources resources, LoadCallback callback, ImageView target) {
        this.resources = resources;
        this.callback = callback;
        this.target = target;
    }

    /**
     * Fills a zero requested dimension from the image's integer aspect ratio. The sample size is
     * then doubled for as long as both halved dimensions divided by it stay at or above the
     * requested size. For a 2000x1000 image and 300x150, sizes 1 and 2 pass, size 4 fails since
     * 125 is below 150, and the result is 4, decoding to 500x250.
     */
    private int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth == 0) {
            // For a 2000x1000 image with height 150 requested, the ratio is 2, so the width
            // becomes 300.
            final int ratio = width / height;
            reqWidth = reqHeight * ratio;
        } else if (reqHeight == 0) {
            final int ratio = height / width;
            reqHeight = reqWidth * ratio;
        }

        // Records the resolved size on the loader.
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;

        // An image already within the requested size keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static Integer[] toArgs(int resId, int width, int height) {
        return new Integer[]{resId, width, height};
    }

    private Bitmap decodeSampled(int resId, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The preferred pixel config is applied only when one has been set.
        if (preferredConfig != null) {
            options.inPreferredConfig = preferredConfig;
        }

        // The bounds-only decode returns no bitmap and allocates no pixels; it fills outWidth and
        // outHeight for computeSampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        options.inSampleSize = computeSampleSize(options, width, height);
        // Must be cleared, or the second decode would also return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    protected Bitmap decodeInBackground(Integer... args) {
        Bitmap bitmap = null;
        if (args.length == 3) {
            int resId = args[0];
            int width = args[1];
            int height = args[2];
            // Requires a positive resId and at least one positive dimension; anything else leaves
            // the bitmap null.
            if (resId > 0 && (width > 0 || height > 0)) {
                bitmap = decodeSampled(resId, width, height);
            }
        }
        return bitmap;
    }

    public void load(int resId, int width, int height) {
        Integer[] args = toArgs(resId, width, height);
        // An AsyncTask can execute only once, so each load needs a new loader.
        executeOnExecutor(THREAD_POOL_EXECUTOR, args);
    }

    protected void onBitmapReady(Bitmap bitmap) {
        // A null result leaves the view's current image unchanged, but the callback still fires,
        // so the caller learns the loader is finished either way.
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
        callback.onLoaded(this);
    }

    @Override
    protected Bitmap doInBackground(Integer[] args) {
        return decodeInBackground(args);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapReady(bitmap);
    }

    public interface LoadCallback {
        void onLoaded(ResourceBitmapLoader loader);
    }
}
