/*
 * Builds the wheel entries, where position i always shows value i. Without premium, only hour 0
 * and minutes 1 to 20 are free.
 */
package com.talratia.playlistapplibrary.picker;

class PickerItems {

  static WheelItem[] hourItems() {
    // 25 entries, so the wheel covers 0 to 24 hours.
    WheelItem[] items = new WheelItem[25];
    items[0] = new WheelItem(0, true);
    for (int i = 1; i < items.length; i++) {
      items[i] = new WheelItem(i, false);
    }
    return items;
  }

  static WheelItem[] minuteItems() {
    WheelItem[] items = new WheelItem[60];
    items[0] = new WheelItem(0, false);
    for (int i = 1; i < items.length; i++) {
      // Minute 0 is locked, so 0 h 0 min cannot be picked for free.
      items[i] = new WheelItem(i, i < 21);
    }
    return items;
  }
}
