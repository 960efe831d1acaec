/*
 * Binds the details screen layout to a DetailsPresenter. The constructor collects the views once,
 * setModel stores the presenter and observes its property changes, and executeBindings later
 * pushes presenter values into the views. Pending work is kept as bits in mDirtyFlags, and each
 * group of views is refreshed only when a mask covering its bits is set. Three small listener
 * classes are created once, re-pointed at the current presenter, and forward clicks to its
 * onPlayToggle, onSaveClick and onEffectClick methods. bind is the entry point for a root view and
 * checks that it carries this layout's tag.
 */
package com.talratia.playlistapplibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.talratia.playlistapplibrary.details.DetailsPresenter;
import com.talratia.playlistapplibrary.BR;
import com.talratia.pranichealing.R;

public class ActivityDetailsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag: toolbar, image and musicContainer land in
     * slots 7 to 9 of the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.image, 8);
        sViewsWithIds.put(R.id.musicContainer, 9);
    }
    // views
    public final com.google.android.gms.ads.AdView adView;
    public final android.widget.ImageView image;
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    private final android.widget.ImageView playToggleButton;
    private final android.widget.SeekBar leftSeekBar;
    private final android.widget.ImageView effectButton;
    private final android.widget.SeekBar rightSeekBar;
    private final android.widget.ImageView actionButton;
    public final LinearLayout musicContainer;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private DetailsPresenter model;
    // dirty bits: 0x1 model, 0x2 playing state, 0x4 purchase state, 0x8 full rebind
    private long mDirtyFlags = -1L;
    // listeners
    private PlayToggleListener playToggleListener;
    /**
     * Listener instances are created on first need in executeBindings and then kept, each pass
     * re-pointing them at the current model instead of allocating new ones.
     */
    private ActionListener actionListener;
    private EffectClickListener effectClickListener;

    public ActivityDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed field slot, used for the model under BINDING_0.
        super(bindingComponent, root, 1);
        // Fills 10 slots: the tagged views at slots 0 to 6 have their tags cleared right after
        // being read, and slots 7 to 9 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.adView = (com.google.android.gms.ads.AdView) bindings[6];
        this.adView.setTag(null);
        this.image = (android.widget.ImageView) bindings[8];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playToggleButton = (android.widget.ImageView) bindings[1];
        this.playToggleButton.setTag(null);
        this.leftSeekBar = (android.widget.SeekBar) bindings[2];
        this.leftSeekBar.setTag(null);
        this.effectButton = (android.widget.ImageView) bindings[3];
        this.effectButton.setTag(null);
        this.rightSeekBar = (android.widget.SeekBar) bindings[4];
        this.rightSeekBar.setTag(null);
        this.actionButton = (android.widget.ImageView) bindings[5];
        this.actionButton.setTag(null);
        this.musicContainer = (LinearLayout) bindings[9];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[7];
        setRootTag(root);
        // Marks a full rebind so the first pass of executeBindings() fills every view even before a
        // model is set.
        invalidateAll();
    }

    /**
     * Local field id of the observed model; onFieldChange routes changes reported on this id to
     * onChangeModel.
     */
    private static final int BINDING_0 = 0;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case BINDING_0: {
                return onChangeModel((DetailsPresenter) object, fieldId);
            }
        }
        return false;
    }
    /**
     * Turns a presenter property id into a dirty bit. Id 0 marks the whole model (0x1); id 3 sets
     * 0x2, which only the 0xb mask reads; id 4 sets 0x4, which only the 0xd mask reads. Returning
     * true asks for a rebind; any other id returns false and changes nothing.
     */
    private boolean onChangeModel(DetailsPresenter model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                            mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                            mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                            mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Registering first moves the property observer from the previous presenter to this one, so
     * later changes reach onChangeModel. The rebind is only requested here; executeBindings runs
     * on a later pass.
     */
    public void setModel(DetailsPresenter model) {
        updateRegistration(BINDING_0, model);
        this.model = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the pending bits under the lock, so a change arriving while this pass
        // runs sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final DetailsPresenter model = this.model;
        int modelVolumeProgress = 0;
        android.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged modelVolumeListener = null;
        int modelAdsViewVisibility = 0;
        android.graphics.drawable.Drawable playToggleDrawable = null;
        PlayToggleListener modelOnPlayToggle = null;
        int modelSongVolumeProgress = 0;
        boolean modelIsPurchased = false;
        android.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged modelSongVolumeListener = null;
        boolean modelIsPlaying = false;
        ActionListener modelOnSaveClick = null;
        EffectClickListener modelOnEffectClick = null;

        // Runs on model replacement (0x1) or full rebind (0x8). With a null model all values keep
        // their defaults, so the three buttons lose their click listeners and both seek bars are
        // set to 0 with no progress callback.
        if ((dirtyFlags & 0x9L) != 0 && model != null) {
            modelVolumeProgress = model.getVolumeProgress();
            modelSongVolumeListener = model.getSongVolumeListener();
            modelOnEffectClick = ((effectClickListener == null) ? (effectClickListener = new EffectClickListener()) : effectClickListener).setModel(model);
            modelVolumeListener = model.getVolumeListener();
            modelSongVolumeProgress = model.getSongVolumeProgress();
            modelOnSaveClick = ((actionListener == null) ? (actionListener = new ActionListener()) : actionListener).setModel(model);
            modelOnPlayToggle = ((playToggleListener == null) ? (playToggleListener = new PlayToggleListener()) : playToggleListener).setModel(model);
        }
        // 0xd covers the model, purchase and full-rebind bits. Example: a purchase change alone
        // gives dirtyFlags 0x4; 0x4 & 0xd is 4 while 0x4 & 0x9 and 0x4 & 0xb are 0, so only the ad
        // and action button update. A null model counts as not purchased, so the ad shows.
        if ((dirtyFlags & 0xdL) != 0) {
            modelIsPurchased = (model != null) ? model.isPurchased() : false;
            modelAdsViewVisibility = modelIsPurchased ? View.GONE : View.VISIBLE;
        }
        // 0xb covers the model, playing and full-rebind bits; playing selects stop_selector,
        // anything else including a null model selects play_selector.
        if ((dirtyFlags & 0xbL) != 0) {
            modelIsPlaying = (model != null) ? model.isPlaying() : false;
            playToggleDrawable = modelIsPlaying ? getDrawableFromResource(this.playToggleButton, R.drawable.stop_selector) : getDrawableFromResource(this.playToggleButton, R.drawable.play_selector);
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            this.adView.setVisibility(modelAdsViewVisibility);
            com.talratia.playlistapplibrary.utils.ViewUtils.setAlignBottom(this.actionButton, modelIsPurchased
            );
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.playToggleButton.setOnClickListener(modelOnPlayToggle);
            // The left bar carries the song volume and the right bar the overall volume; only the
            // progress callback is wired, the start, stop and inverse listeners are passed as
            // null.
            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.leftSeekBar, modelSongVolumeProgress);
            android.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.leftSeekBar, (android.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch) null, (android.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, modelSongVolumeListener, (android.databinding.InverseBindingListener) null);
            this.effectButton.setOnClickListener(modelOnEffectClick);
            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.rightSeekBar, modelVolumeProgress);
            android.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.rightSeekBar, (android.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch) null, (android.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, modelVolumeListener, (android.databinding.InverseBindingListener) null);
            this.actionButton.setOnClickListener(modelOnSaveClick);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playToggleButton, playToggleDrawable);
        }
    }
    /**
     * Replaces all pending bits with the full-rebind bit alone, since 0x8 already takes part in
     * every mask used in executeBindings().
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the full-rebind bit set by the
            // constructor, until executeBindings clears them.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.model is accepted; any other id returns false and leaves the binding unchanged.
        if (variableId == BR.model) {
            setModel((DetailsPresenter) variable);
            return true;
        }
        return false;
    }
    public static ActivityDetailsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_details_0; any other tag, or none, throws
        // before a binding is built.
        if (!"layout/activity_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talratia.playlistapplibrary.databinding.ActivityDetailsBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks to the presenter's onPlayToggle with the clicked view. setModel returns null
     * for a null model, so no listener is attached rather than one whose onClick would dereference
     * null.
     */
    public static class PlayToggleListener implements android.view.View.OnClickListener{
        private DetailsPresenter model;

        public PlayToggleListener setModel(DetailsPresenter model) {
            this.model = model;
            return this.model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onPlayToggle(arg0);
        }
    }
    /**
     * Same pattern as PlayToggleListener, forwarding clicks to onSaveClick.
     */
    public static class ActionListener implements android.view.View.OnClickListener{
        private DetailsPresenter model;

        public ActionListener setModel(DetailsPresenter model) {
            this.model = model;
            return this.model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onSaveClick(arg0);
        }
    }
    /**
     * Same pattern as PlayToggleListener, forwarding clicks to onEffectClick.
     */
    public static class EffectClickListener implements android.view.View.OnClickListener{
        private DetailsPresenter model;

        public EffectClickListener setModel(DetailsPresenter model) {
            this.model = model;
            return this.model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onEffectClick(arg0);
        }
    }
}
