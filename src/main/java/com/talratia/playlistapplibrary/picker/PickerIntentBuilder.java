/*
 * Builds the intent that opens PickerActivity, and reads its two extras back on the activity side.
 * All mode setters write the same extra, so the last one called wins; for example,
 * withDuration().withBoth() yields SELECT_BOTH.
 */
package com.talratia.playlistapplibrary.picker;

import android.content.Context;
import android.content.Intent;

public class PickerIntentBuilder {

  private Intent intent;

  private static Intent createIntent(Context context) {
    return new Intent(context, PickerActivity.class);
  }

  static PickerMode readMode(Intent intent) {
    // With no extra, or with an unknown code, the mode is SELECT_BOTH.
    return PickerMode.fromCode(intent.getIntExtra("picker_mode", PickerMode.SELECT_BOTH.getCode()));
  }

  static boolean readForList(Intent intent) {
    // Defaults to true, so the list duration is edited unless withForList(false) was called.
    return intent.getBooleanExtra("for_list", true);
  }

  public PickerIntentBuilder(Context context) {
    intent = createIntent(context);
  }

  public PickerIntentBuilder withSoundEffects() {
    intent.putExtra("picker_mode", PickerMode.SELECT_SOUND_EFFECT.getCode());
    return this;
  }

  public PickerIntentBuilder withForList(boolean forList) {
    intent.putExtra("for_list", forList);
    return this;
  }

  public PickerIntentBuilder withDuration() {
    intent.putExtra("picker_mode", PickerMode.SELECT_DURATION.getCode());
    return this;
  }

  public PickerIntentBuilder withBoth() {
    intent.putExtra("picker_mode", PickerMode.SELECT_BOTH.getCode());
    return this;
  }

  public Intent getIntent() {
    return intent;
  }
}
