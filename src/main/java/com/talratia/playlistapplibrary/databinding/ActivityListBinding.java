/*
 * Binds the playlist screen layout to a ListPresenter. The constructor collects the views,
 * setModel registers the presenter for property changes, and executeBindings pushes values into
 * the views for whichever bits of mDirtyFlags are set. Premium state drives the ad's visibility
 * and the container's bottom alignment, while playing state drives the play button's drawable and
 * the dimming of the previous and next buttons. Three reusable click listeners forward previous,
 * play and next clicks to the presenter. bind accepts only a root tagged for this layout.
 */
package com.talratia.playlistapplibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.talratia.playlistapplibrary.list.ListPresenter;
import com.talratia.playlistapplibrary.BR;
import com.talratia.pranichealing.R;

public class ActivityListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Toolbar and list are found by id at slots 6 and 7; the other six views come from tagged
     * slots 0 to 5.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.list, 7);
    }
    // views
    public final com.google.android.gms.ads.AdView adView;
    public final LinearLayout container;
    public final android.support.v7.widget.RecyclerView list;
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    public final android.widget.ImageView nextButton;
    public final android.widget.ImageView playButton;
    public final android.widget.ImageView previousButton;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private ListPresenter model;
    // dirty bits: 0x1 model, 0x2 premium state, 0x4 playing state, 0x8 full rebind
    private long mDirtyFlags = -1L;
    // listeners
    private NextClickListener nextClickListener;
    /**
     * Created on first need in executeBindings and reused afterwards, each pass re-pointing them
     * at the current model.
     */
    private PreviousClickListener previousClickListener;
    private PlayToggleListener playToggleListener;

    public ActivityListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed field slot, for the model under BINDING_0.
        super(bindingComponent, root, 1);
        // Slots: 0 root, 1 container, 2 previous, 3 play, 4 next, 5 ad, then toolbar 6 and list 7
        // by id; tagged views have their tags cleared once read.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.adView = (com.google.android.gms.ads.AdView) bindings[5];
        this.adView.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.list = (android.support.v7.widget.RecyclerView) bindings[7];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextButton = (android.widget.ImageView) bindings[4];
        this.nextButton.setTag(null);
        this.playButton = (android.widget.ImageView) bindings[3];
        this.playButton.setTag(null);
        this.previousButton = (android.widget.ImageView) bindings[2];
        this.previousButton.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    private static final int BINDING_0 = 0;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case BINDING_0: {
                return onChangeModel((ListPresenter) object, fieldId);
            }
        }
        return false;
    }
    /**
     * Id 0 marks the whole model (0x1); id 3 sets 0x4, read only by the 0xd mask that handles
     * playing state; id 4 sets 0x2, read only by the 0xb mask that handles premium state. Other
     * ids return false and request nothing.
     */
    private boolean onChangeModel(ListPresenter model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                            mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                            mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                            mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Registration moves the property observer from the old presenter to the new one before the
     * model bit is set; the actual view update happens in a later executeBindings pass.
     */
    public void setModel(ListPresenter model) {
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
        // Copies and clears the pending bits under the lock so changes arriving mid-pass are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.talratia.playlistapplibrary.list.ListPresenter model = this.model;
        int adViewVisibility = 0;
        android.graphics.drawable.Drawable playButtonDrawable = null;
        float playingAlpha = 0;

        PreviousClickListener modelOnPreviousClicked = null;
        boolean modelIsPremium = false;
        PlayToggleListener modelOnPlayClicked = null;
        boolean modelIsPlaying = false;
        NextClickListener modelOnNextClicked = null;


        // 0xb covers the model, premium and full-rebind bits. A premium presenter hides the ad; a
        // null model counts as not premium, so the ad shows.
        if ((dirtyFlags & 0xbL) != 0) {
            modelIsPremium = (model != null) ? model.isPremium() : false;
            adViewVisibility = modelIsPremium ? View.GONE : View.VISIBLE;
        }
        // Only on model replacement or full rebind; with a null model the three listeners stay
        // null, which removes click handling from all three buttons.
        if ((dirtyFlags & 0x9L) != 0 && model != null) {
            modelOnNextClicked = ((nextClickListener == null) ? (nextClickListener = new NextClickListener()) : nextClickListener).setModel(model);
            modelOnPreviousClicked = ((previousClickListener == null) ? (previousClickListener = new PreviousClickListener()) : previousClickListener).setModel(model);
            modelOnPlayClicked = ((playToggleListener == null) ? (playToggleListener = new PlayToggleListener()) : playToggleListener).setModel(model);
        }
        // 0xd covers the model, playing and full-rebind bits. Example: playing true gives alpha 1
        // and stop_selector; false gives 0.3, dimming previous and next, and play_selector.
        if ((dirtyFlags & 0xdL) != 0) {
            modelIsPlaying = (model != null) ? model.isPlaying() : false;
            playingAlpha = modelIsPlaying ? 1f : 0.3f;
            playButtonDrawable = modelIsPlaying ? getDrawableFromResource(this.playButton, R.drawable.stop_selector) : getDrawableFromResource(this.playButton, R.drawable.play_selector);
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {
            this.adView.setVisibility(adViewVisibility);
            com.talratia.playlistapplibrary.utils.ViewUtils.setAlignBottom(this.container, modelIsPremium
            );
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // setAlpha needs API level 11
            if(getBuildSdkInt() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // On older builds the buttons keep their current alpha, but the play drawable
                // below still changes.
                this.nextButton.setAlpha(playingAlpha);
                this.previousButton.setAlpha(playingAlpha);
            }
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, playButtonDrawable);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.nextButton.setOnClickListener(modelOnNextClicked);
            this.playButton.setOnClickListener(modelOnPlayClicked);
            this.previousButton.setOnClickListener(modelOnPreviousClicked);
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // Resets pending bits to the full-rebind bit, which is part of every mask in
                // executeBindings().
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending until executeBindings clears them.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.model is accepted; other ids return false.
        if (variableId == BR.model) {
            setModel((ListPresenter) variable);
            return true;
        }
        return false;
    }
    public static ActivityListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_list_0; any other tag, or none, throws.
        if (!"layout/activity_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talratia.playlistapplibrary.databinding.ActivityListBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks to onPlayClicked; setModel returns null for a null model so no listener gets
     * attached.
     */
    public static class PlayToggleListener implements android.view.View.OnClickListener{
        private ListPresenter model;

        public PlayToggleListener setModel(ListPresenter model) {
            this.model = model;
            return this.model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onPlayClicked(arg0);
        }
    }
    /**
     * Same pattern as PlayToggleListener, forwarding to onPreviousClicked.
     */
    public static class PreviousClickListener implements android.view.View.OnClickListener{
        private ListPresenter model;

        public PreviousClickListener setModel(ListPresenter model) {
            this.model = model;
            return this.model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onPreviousClicked(arg0);
        }
    }
    /**
     * Same pattern as PlayToggleListener, forwarding to onNextClicked.
     */
    public static class NextClickListener implements android.view.View.OnClickListener{
        private ListPresenter model;

        public NextClickListener setModel(ListPresenter model) {
            this.model = model;
            return this.model == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.model.onNextClicked(arg0);
        }
    }
}
