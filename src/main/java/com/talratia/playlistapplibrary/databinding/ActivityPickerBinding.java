/*
 * Binds the picker screen layout to a PickerPresenter, only to show or hide its panels:
 * allowsDuration controls the left panel and the timer panel, and allowsSoundEffects controls the
 * right panel and the effect wheel. setModel registers no observer and onFieldChange always
 * returns false, so the views update only when setModel or invalidateAll requests a pass. The hour
 * and minute wheels, the images and the toolbar are public fields with no values bound here.
 */
package com.talratia.playlistapplibrary.databinding;

import android.view.View;

import com.talratia.playlistapplibrary.picker.PickerPresenter;
import com.talratia.playlistapplibrary.BR;
import com.talratia.pranichealing.R;

public class ActivityPickerBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Toolbar, timer image, hour wheel, minute wheel and effect image are found by id at slots 5
     * to 9.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.timerImage, 6);
        sViewsWithIds.put(R.id.hours, 7);
        sViewsWithIds.put(R.id.minutes, 8);
        sViewsWithIds.put(R.id.fxImage, 9);
    }
    // views
    public final android.widget.ImageView fxImage;
    public final antistatic.spinnerwheel.WheelVerticalView hoursWheel;
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    private final android.widget.RelativeLayout leftPanel;
    private final android.widget.LinearLayout timerPanel;
    private final android.widget.RelativeLayout rightPanel;
    public final antistatic.spinnerwheel.WheelVerticalView minutesWheel;
    public final antistatic.spinnerwheel.WheelVerticalView effectWheel;
    public final android.widget.ImageView timerImage;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private PickerPresenter model;
    // dirty bits: 0x1 model, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public ActivityPickerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed field slots: the model is held as a plain value, not watched.
        super(bindingComponent, root, 0);
        // Tagged slots 0 to 4 hold the root, left panel, timer panel, right panel and effect
        // wheel, each with its tag cleared once read.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.fxImage = (android.widget.ImageView) bindings[9];
        this.hoursWheel = (antistatic.spinnerwheel.WheelVerticalView) bindings[7];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftPanel = (android.widget.RelativeLayout) bindings[1];
        this.leftPanel.setTag(null);
        this.timerPanel = (android.widget.LinearLayout) bindings[2];
        this.timerPanel.setTag(null);
        this.rightPanel = (android.widget.RelativeLayout) bindings[3];
        this.rightPanel.setTag(null);
        this.minutesWheel = (antistatic.spinnerwheel.WheelVerticalView) bindings[8];
        this.effectWheel = (antistatic.spinnerwheel.WheelVerticalView) bindings[4];
        this.effectWheel.setTag(null);
        this.timerImage = (android.widget.ImageView) bindings[6];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, a property change never triggers a rebind; a changed
        // presenter must be passed to setModel again to refresh the views.
        return false;
    }

    /**
     * Stores the presenter and marks bit 0x1 without updateRegistration, so later property changes
     * on it are not observed.
     */
    public void setModel(PickerPresenter model) {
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
        // Copies and clears the pending bits under the lock, keeping changes that arrive mid-pass
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final PickerPresenter model = this.model;
        int modelEffectsVisibility = 0;
        int modelTimerVisibility = 0;

        // Mask 0x3 covers both the model and full-rebind bits, so either recomputes both
        // visibilities. Example: allowsDuration true and allowsSoundEffects false show the left
        // and timer panels and hide the right panel and effect wheel; a null model hides all four.
        if ((dirtyFlags & 0x3L) != 0) {
            final boolean modelAllowsDuration = (model != null) ? model.allowsDuration() : false;
            final boolean modelAllowsSoundEffects = (model != null) ? model.allowsSoundEffects() : false;
            modelTimerVisibility = modelAllowsDuration ? View.VISIBLE : View.GONE;
            modelEffectsVisibility = modelAllowsSoundEffects ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.leftPanel.setVisibility(modelTimerVisibility);
            this.timerPanel.setVisibility(modelTimerVisibility);
            this.rightPanel.setVisibility(modelEffectsVisibility);
            this.effectWheel.setVisibility(modelEffectsVisibility);
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is set; it falls inside the single mask 0x3 used in
                // executeBindings().
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending until executeBindings clears them.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.model is accepted; other ids return false.
        if (variableId == BR.model) {
            setModel((PickerPresenter) variable);
            return true;
        }
        return false;
    }
    public static ActivityPickerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_picker_0; any other tag, or none, throws
        // before a binding is built.
        if (!"layout/activity_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talratia.playlistapplibrary.databinding.ActivityPickerBinding(bindingComponent, view);
    }

}
