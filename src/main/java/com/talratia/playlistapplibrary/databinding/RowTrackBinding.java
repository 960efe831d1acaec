/*
 * Keeps the views of one track row in step with a TrackItem. setTrack registers the item for
 * change notices, and onFieldChange passes them to onTrackChanged, which sets bits in dirtyFlags.
 * requestRebind later runs executeBindings, which updates only the views whose masks match the
 * pending bits. Bit 32 comes from invalidateAll and bit 1 from a new track or a field-0 notice,
 * and both are in every mask. dirtyFlags is read and cleared under the binding's own lock, so
 * notices that arrive during a pass are kept for the next one.
 */
package com.talratia.playlistapplibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talratia.playlistapplibrary.BR;
import com.talratia.playlistapplibrary.list.TrackItem;
import com.talratia.playlistapplibrary.data.Track;
import com.talratia.playlistapplibrary.utils.ViewUtils;
import com.talratia.pranichealing.R;

/**
 * Binds one track row; each bit of dirtyFlags marks a part of the row to refresh on the next
 * executeBindings() pass.
 */
public class RowTrackBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView artwork;
    public final ImageView playButton;
    public final ImageView playingIndicator;
    private final ConstraintLayout rowLayout;
    private final CardView cardView;
    private TrackItem track;
    public final TextView titleText;
    private RowTrackBinding.RowClickListener rowClickListener;
    private RowTrackBinding.ActionClickListener actionClickListener;
    /**
     * Bit 1 marks a new track or a field-0 notice, bits 2, 4, 8 and 16 mark single field notices,
     * and bit 32 marks invalidateAll. Each mask in executeBindings joins one of bits 2–16, or
     * none, with 1 and 32; for example 37 = 32|4|1 drives the play button alpha.
     */
    private long dirtyFlags;
    public final ImageView favoriteIcon;

    public RowTrackBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, which setTrack's updateRegistration uses as local
        // field id 0.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1L;
        // Expects seven tagged views in the layout; the array indexes below follow that layout's
        // binding order, with the CardView at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.playButton = (ImageView) bindings[3];
        this.playButton.setTag(null);
        this.artwork = (ImageView) bindings[2];
        this.artwork.setTag(null);
        this.playingIndicator = (ImageView) bindings[5];
        this.playingIndicator.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.rowLayout = (ConstraintLayout) bindings[1];
        this.rowLayout.setTag(null);
        this.favoriteIcon = (ImageView) bindings[4];
        this.favoriteIcon.setTag(null);
        this.titleText = (TextView) bindings[6];
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets bit 32 and requests the first pass, so every view is filled, with null-track
        // defaults if no track is set yet.
        this.invalidateAll();
    }

    public static RowTrackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static RowTrackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (RowTrackBinding) DataBindingUtil.inflate(inflater, R.layout.row_track, root, attachToRoot, bindingComponent);
    }

    public static RowTrackBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying the row_track layout tag is accepted; any other view throws instead
        // of being mapped with the wrong indexes.
        if (!"layout/row_track_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new RowTrackBinding(bindingComponent, view);
        }
    }

    /**
     * Maps the field id of a TrackItem change notice to a dirty bit: 0→1, 1→4, 2→16, 3→8, 5→2. Any
     * other id returns false and marks nothing. Each break inside a synchronized block leaves the
     * switch after the lock is released.
     */
    private boolean onTrackChanged(TrackItem fieldObj, int fieldId) {
        boolean result = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                    break;
                }
            case 1:
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                    break;
                }
            case 2:
                synchronized (this) {
                    this.dirtyFlags |= 16L;
                    break;
                }
            case 3:
                synchronized (this) {
                    this.dirtyFlags |= 8L;
                    break;
                }
            case 5:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                    break;
                }
            default:
                result = false;
        }
        return result;
    }

    public void setTrack(TrackItem track) {
        // Slot 0 moves the change listener from the previous item to this one, so notices from the
        // old item stop marking this row.
        this.updateRegistration(0, track);
        this.track = track;
        synchronized (this) {
            // Bit 1 is in every mask used in executeBindings(), so a new track refreshes every bound
            // view.
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.model);
        // Schedules executeBindings instead of running it here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object fieldObj, int fieldId) {
        boolean result = false;
        // Slot 0 is the only slot; case 0 falls through to default, which returns the result of
        // onTrackChanged.
        switch (localFieldId) {
            case 0:
                result = this.onTrackChanged((TrackItem) fieldObj, fieldId);
            default:
                return result;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the bits under the lock means a notice that lands during this pass
        // sets fresh bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // These defaults are what the views get when the track is null: alpha 0.25, indicator
        // GONE, favorite icon INVISIBLE, no text, cover id 0 and no click listeners.
        TrackItem trackTrack = this.track;
        float actionButtonVisibilityTrackSelectedAlpha = 0.0F;
        boolean trackLocked = false;
        int actionButtonVisibilityTrackSelected = 0;
        RowClickListener clickHandlerTrack = null;
        int isNowPlayingVisOneZero = 0;
        ActionClickListener actionClickHandlerTrack = null;
        String trackName = null;
        int trackCoverResId = 0;

        boolean trackSelected;
        // 63 is the union of bits 1 to 32.
        if ((dirtyFlags & 63L) != 0L) {
            if ((dirtyFlags & 37L) != 0L) {
                trackSelected = trackTrack != null && trackTrack.isSelected();
                if ((dirtyFlags & 37L) != 0L) {
                    if (trackSelected) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }
                // Example: a field-1 notice sets only bit 4, which matches mask 37 and no other,
                // so only the play button alpha changes: 1.0 when selected, 0.25 otherwise.
                actionButtonVisibilityTrackSelectedAlpha = trackSelected ? 1.0F : 0.25F;
            }

            // The locked state drives the playing indicator, which is VISIBLE when locked and GONE
            // otherwise.
            if ((dirtyFlags & 49L) != 0L) {
                trackLocked = trackTrack != null && trackTrack.isLocked();
                if ((dirtyFlags & 49L) != 0L) {
                    if (trackLocked) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                actionButtonVisibilityTrackSelected = trackLocked ? View.VISIBLE : View.GONE;
            }

            // Both listener objects are made once and then pointed at the current track. With a
            // null track they stay null here, so both views lose their click handlers.
            if ((dirtyFlags & 33L) != 0L && trackTrack != null) {
                if (this.rowClickListener == null) {
                    this.rowClickListener = new RowClickListener();
                }

                clickHandlerTrack = this.rowClickListener.setTrack(trackTrack);
                if (this.actionClickListener == null) {
                    this.actionClickListener = new ActionClickListener();
                }

                actionClickHandlerTrack = this.actionClickListener.setTrack(trackTrack);
            }

            if ((dirtyFlags & 41L) != 0L) {
                // trackSelected is reused here to hold the playing state.
                trackSelected = trackTrack != null && trackTrack.isTrackPlaying();
                if ((dirtyFlags & 41L) != 0L) {
                    if (trackSelected) {
                        dirtyFlags |= 2048L;
                    } else {
                        dirtyFlags |= 1024L;
                    }
                }

                // INVISIBLE rather than GONE keeps the favorite icon's space in the layout while
                // the track is not playing.
                isNowPlayingVisOneZero = trackSelected ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 35L) != 0L) {
                // Name and cover stay null and 0 when either the item or its Track is null.
                Track track = trackTrack != null ? trackTrack.getTrack() : null;
                if (track != null) {
                    trackName = track.getName();
                    trackCoverResId = track.getCoverResId();
                }
            }
        }

        // View.setAlpha exists only from API 11, hence the SDK check.
        if ((dirtyFlags & 37L) != 0L && getBuildSdkInt() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.playButton.setAlpha(actionButtonVisibilityTrackSelectedAlpha);
        }

        if ((dirtyFlags & 33L) != 0L) {
            this.playButton.setOnClickListener(actionClickHandlerTrack);
            this.rowLayout.setOnClickListener(clickHandlerTrack);
        }

        if ((dirtyFlags & 35L) != 0L) {
            ViewUtils.setImageResourceId(this.artwork, trackCoverResId);
            TextViewBindingAdapter.setText(this.titleText, trackName);
        }

        if ((dirtyFlags & 49L) != 0L) {
            this.playingIndicator.setVisibility(actionButtonVisibilityTrackSelected);
        }

        if ((dirtyFlags & 41L) != 0L) {
            this.favoriteIcon.setVisibility(isNowPlayingVisOneZero);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including bits from notices that arrived after the last
            // pass.
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs in the bit; 32 is in every mask, so the next pass rewrites
            // all views.
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the track variable is accepted; other ids return false and are ignored.
        if (variableId == BR.track) {
            setTrack((TrackItem) variable);
            return true;
        }
        return false;
    }

    /**
     * Forwards a play button click, with its view, to the TrackItem last passed to setTrack.
     * setTrack returns null for a null item, so the view gets no listener.
     */
    public static class ActionClickListener implements View.OnClickListener {
        private TrackItem track;

        public ActionClickListener setTrack(TrackItem track) {
            this.track = track;
            return track == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.track.onItemAction(view);
        }
    }

    /**
     * Forwards a row click, with its view, to the TrackItem last passed to setTrack. A null item
     * yields a null listener.
     */
    public static class RowClickListener implements View.OnClickListener {
        private TrackItem track;

        public RowClickListener setTrack(TrackItem track) {
            this.track = track;
            return track == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.track.onItemClick(view);
        }
    }
}
