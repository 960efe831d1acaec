/*
 * Holds the picker's state: the effect list, the wheel items, the stored duration being edited and
 * whether premium is unlocked. The activity builds it, calls setForList, creates the three
 * adapters, and on leaving passes the wheel positions to selectItems. selectItems stores each
 * choice that is free or unlocked. A locked choice is still kept in memory. When billing reports
 * premium through onPremiumGranted, the adapters drop their locks and the kept choice is stored.
 * release clears the store, the selection, the adapters and the context.
 */
package com.talratia.playlistapplibrary.picker;

import android.content.Context;

import com.talratia.applib.billing.BillingListener;
import com.talratia.applib.billing.BillingObserver;
import com.talratia.playlistapplibrary.data.Duration;
import com.talratia.playlistapplibrary.data.Effect;
import com.talratia.playlistapplibrary.data.EffectRegistry;
import com.talratia.playlistapplibrary.data.Preferences;
import com.talratia.playlistapplibrary.utils.AppComponent;
import com.talratia.playlistapplibrary.utils.analytics.AnalyticsEvent;
import com.talratia.playlistapplibrary.utils.analytics.AnalyticsService;

public class PickerPresenter implements BillingListener.Callback {

  private final Effect[] effects;
  private final WheelItem[] hourItems;
  private final WheelItem[] minuteItems;
  private final BillingObserver billingObserver = new BillingObserver(this);
  /**
   * Read once from the store and changed only by onPremiumGranted. Each adapter copies the value
   * when it is created.
   */
  private boolean unlocked;
  /**
   * The stored Duration for the list or the song, chosen by setForList. selectDuration changes it
   * in place before deciding whether to save it.
   */
  private Duration selection;
  private Preferences selectionStore;
  private boolean forList;
  private Context context;
  private PickerMode mode;
  private WheelItemAdapter effectAdapter;
  private WheelItemAdapter hoursAdapter;
  private WheelItemAdapter minutesAdapter;
  /**
   * Effect position from the last selectEffect, kept even when it was locked so onPremiumGranted
   * can store it.
   */
  private int lastEffectIndex;

  PickerPresenter(Context context, EffectRegistry effectRegistry, AppComponent app, PickerMode mode) {
    this.context = context;
    effects = effectRegistry.getEffects();
    selectionStore = app.getPreferences();
    this.mode = mode;
    hourItems = PickerItems.hourItems();
    minuteItems = PickerItems.minuteItems();
    unlocked = selectionStore.isPremium();
  }

  WheelItemAdapter createEffectAdapter(Context context) {
    effectAdapter = new WheelItemAdapter(context, effects, unlocked);
    return effectAdapter;
  }

  public void release() {
    selectionStore = null;
    selection = null;
    effectAdapter = null;
    hoursAdapter = null;
    minutesAdapter = null;
    context = null;
  }

  @Override public void onPremiumGranted() {
    unlocked = true;
    // Assumes all three adapters were created; the activity registers the billing observer only
    // after setupWheels.
    effectAdapter.setUnlocked(true);
    hoursAdapter.setUnlocked(true);
    minutesAdapter.setUnlocked(true);

    // Saves the current selection, which selectDuration updated even while it was locked.
    if (PickerMode.SELECT_DURATION == mode || PickerMode.SELECT_BOTH == mode) {
      persistSelection();
    }
    if ( PickerMode.SELECT_SOUND_EFFECT== mode || PickerMode.SELECT_BOTH== mode) {
      // Stores the effect kept by the last selectEffect, whose own store was skipped if it was
      // locked at the time.
      selectionStore.setFxId(lastEffectIndex);
    }
  }

  @Override public void onProductPurchased(String productId) {
  }

  @Override public void onRestoreFinished(com.anjlab.android.iab.v3.BillingProcessor billing) {
  }

  /**
   * Must run before getSelectedHours or getSelectedMinutes, which read selection.
   */
  void setForList(boolean forList) {
    this.forList = forList;
    selection = forList ?
        selectionStore.getListDuration() :
        selectionStore.getSongDuration();
  }

  // Returns true when a locked item is selected
  boolean selectItems(int effect, int hours, int minutes) {
    // Uses | rather than ||, so both selections run even when the effect is locked. With ||, a
    // locked effect would leave the duration unprocessed.
    return selectEffect(effect) | selectDuration(hours, minutes);
  }

  WheelItemAdapter createHoursAdapter(Context context) {
    // Builds a fresh item array with the same values and locks as the hourItems field that
    // selectDuration reads.
    hoursAdapter =  new WheelItemAdapter(context, PickerItems.hourItems(), unlocked);
    return hoursAdapter;
  }

  WheelItemAdapter createMinutesAdapter(Context context) {
    minutesAdapter = new WheelItemAdapter(context, PickerItems.minuteItems(), unlocked);
    return minutesAdapter;
  }

  int getEffectIndex() {
    return selectionStore.getFxId();
  }

  int getSelectedHours() {
    return selection.getHours();
  }

  int getSelectedMinutes() {
    return selection.getMinutes();
  }

  public boolean allowsSoundEffects() {
    return mode.allowsSoundEffects();
  }

  public boolean allowsDuration() {
    return mode.allowsDuration();
  }

  BillingObserver getBillingObserver() {
    return billingObserver;
  }

  private boolean selectEffect(int index) {
    boolean invalid = false;
    if (PickerMode.SELECT_SOUND_EFFECT == mode || PickerMode.SELECT_BOTH == mode) {
      lastEffectIndex = index;
      // Locked when the effect is not free and premium is off. For example, a disabled effect
      // without premium returns true and leaves the stored fx id unchanged.
      invalid = !effects[index].isEnabled() && !unlocked;
      if (!invalid) {
        selectionStore.setFxId(index);
      }
      // Analytics are sent on each call in these modes, whether or not the effect was stored.
      if (forList) {
        AnalyticsService.sendWithArg(context, AnalyticsEvent.LIST_FX_SELECT, index);
      } else {
        AnalyticsService.sendWithArg(context, AnalyticsEvent.DETAILS_FX_SELECT, index);
      }
    }
    return invalid;
  }

  private boolean selectDuration(int hours, int minutes) {
    boolean invalid = false;
    if (PickerMode.SELECT_DURATION == mode || PickerMode.SELECT_BOTH == mode) {
      int lastHours = selection.getHours();
      WheelItem hourItem = hourItems[hours];
      selection.setHours(hourItem.getIndex());
      boolean hoursChanged = lastHours != hourItem.getIndex();

      int lastMinutes = selection.getMinutes();
      WheelItem minuteItem = minuteItems[minutes];
      selection.setMinutes(minuteItem.getIndex());
      // Saving is skipped when neither value changed, so leaving with the wheels where they
      // started writes nothing.
      boolean changed = hoursChanged || lastMinutes != minuteItem.getIndex();

      // Example: 0 h 30 min without premium. Minute 30 is locked, so this returns true and nothing
      // is saved, though selection now holds 30 minutes.
      invalid = (!hourItem.isEnabled() || !minuteItem.isEnabled()) && !unlocked;
      if (!invalid && changed) {
        persistSelection();
      }
    }
    return invalid;
  }

  private void persistSelection() {
    // forList decides whether the list duration or the song duration is written.
    if (forList) {
      selectionStore.setListDuration(selection);
    } else {
      selectionStore.setSongDuration(selection);
    }
  }
}
