/*
 * Screen that lets the user pick a sound effect, a duration in hours and minutes, or both, on
 * three wheels. The intent sets the mode and whether the duration belongs to the list or to a
 * single song. A PickerPresenter built from it is bound as the layout's model and supplies each
 * wheel's adapter and start position. When the user leaves by back or the up button, the wheel
 * positions go to the presenter, which stores every choice that is free or unlocked. The presenter
 * also observes billing from onCreate until onDestroy.
 */
package com.talratia.playlistapplibrary.picker;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.talratia.playlistapplibrary.BaseActivity;
import com.talratia.playlistapplibrary.R;
import com.talratia.playlistapplibrary.databinding.ActivityPickerBinding;

public class PickerActivity extends BaseActivity {

  private ActivityPickerBinding binding;
  private PickerPresenter presenter;
  /**
   * Cleared after the first purchase prompt and never set again, so each activity instance shows
   * at most one prompt.
   */
  private boolean backPending = true;

  /**
   * Must run before bindLayout and setupWheels. It creates the presenter they use, and setForList
   * loads the stored duration that setupWheels reads.
   */
  private void applyIntent(Intent intent) {
    PickerMode mode = PickerIntentBuilder.readMode(intent);
    boolean forList = PickerIntentBuilder.readForList(intent);
    presenter = new PickerPresenter(this, app.getEffectRegistry(), app, mode);
    presenter.setForList(forList);
  }

  // True when a locked item is selected
  private boolean isSelectionInvalid() {
    int effect = binding.effectWheel.getCurrentItem();
    int hours = binding.hoursWheel.getCurrentItem();
    int minutes = binding.minutesWheel.getCurrentItem();
    // Not a pure check. selectItems also stores each unlocked choice and sends analytics, so
    // calling this is what saves the picker's result.
    return presenter.selectItems(effect, hours, minutes);
  }

  private void bindLayout(){
    // The presenter must already exist, because it becomes the binding's model right away.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_picker);
    binding.setModel(presenter);
  }

  private void setupToolbar() {
    setSupportActionBar(binding.toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Each wheel position is its value, so stored values serve directly as positions. For example, a
   * stored 0 h 15 min puts the hours wheel at 0 and the minutes wheel at 15.
   */
  private void setupWheels(){
    binding.effectWheel.setViewAdapter(presenter.createEffectAdapter(this));
    binding.effectWheel.setCurrentItem(presenter.getEffectIndex());

    binding.hoursWheel.setViewAdapter(presenter.createHoursAdapter(this));
    binding.hoursWheel.setCurrentItem(presenter.getSelectedHours());

    binding.minutesWheel.setViewAdapter(presenter.createMinutesAdapter(this));
    binding.minutesWheel.setCurrentItem(presenter.getSelectedMinutes());
  }

  /**
   * The first back press with a locked item selected starts the purchase instead of leaving; any
   * later press finishes, even if still locked.
   */
  @Override
  public void onBackPressed() {
    // Evaluated on every press, including the one that finishes, so the current wheels are still
    // saved wherever they are unlocked.
    boolean invalid = isSelectionInvalid();
    if (backPending && invalid) {
      startPurchase();
      backPending = false;
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyIntent(getIntent());
    bindLayout();
    setupToolbar();
    setupWheels();
    // Added after setupWheels because onPremiumGranted updates the three wheel adapters, which
    // exist only once the wheels are set up.
    app.getBilling().addObserver(presenter.getBillingObserver());
  }

  @Override
  protected void onDestroy() {
    // The observer is removed before release clears the presenter's store and adapters, so billing
    // callbacks no longer reach them.
    app.getBilling().removeObserver(presenter.getBillingObserver());
    presenter.release();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    if (android.R.id.home == item.getItemId()) {
      // Up goes through the same lock check and purchase prompt as the back key.
      onBackPressed();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }
}
