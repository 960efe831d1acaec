/*
 * Resolves a bound layout, given either its resource id or the tag string its root view carries,
 * to the binding class that binds that view. It also maps bindable property ids back to their
 * names. getLayoutId turns a tag into a layout id, and getDataBinder picks the binding from that
 * id. An unknown tag gives 0, and an unknown layout id gives null.
 */
package android.databinding;

import android.view.View;

import com.talratia.playlistapplibrary.databinding.ActivityDetailsBinding;
import com.talratia.playlistapplibrary.databinding.ActivityListBinding;
import com.talratia.playlistapplibrary.databinding.ActivityPickerBinding;
import com.talratia.playlistapplibrary.databinding.RowTrackBinding;
import com.talratia.pranichealing.R;

/**
 * Maps the four bound layouts to their binding classes, as a data binding build generates it.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    /**
     * Compares layoutId with each of the four known layouts in turn. Any other id, including the 0
     * that getLayoutId returns for an unknown tag, gives null, so callers must handle getting no
     * binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_details) {
            return ActivityDetailsBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_list) {
            return ActivityListBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.activity_picker) {
            return ActivityPickerBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.row_track) {
            return RowTrackBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Returns null for every layout id, so binding from several root views yields nothing here.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags have the form "layout/<name>_0". For example, "layout/row_track_0" gives
     * R.layout.row_track. A null or unmatched tag gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_details_0":
                return R.layout.activity_details;
            case "layout/activity_list_0":
                return R.layout.activity_list;
            case "layout/activity_picker_0":
                return R.layout.activity_picker;
            case "layout/row_track_0":
                return R.layout.row_track;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Indexes follow BR. Id 4 reads "premium" even though BR also gives 4 to purchased, and
        // ids below 0 or from 7 up give null.
        final String[] names = {"_all", "selected", "playable", "playing", "premium", "track", "model"};
        return id >= 0 && id < names.length ? names[id] : null;
    }
}
