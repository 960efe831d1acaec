/*
 * Static helpers that pin a view to the bottom of its RelativeLayout parent or set an ImageView's
 * drawable resource.
 */
package com.talratia.playlistapplibrary.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ViewUtils {
    public static void setAlignBottom(View view, boolean isFlagSet) {
        if (isFlagSet) {
            // The view's layout params must be RelativeLayout params; passing false leaves any
            // existing rule in place.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    public static void setImageResourceId(ImageView view, int imageResId) {
        view.setImageResource(imageResId);
    }
}
