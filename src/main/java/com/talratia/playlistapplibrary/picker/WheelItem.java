/*
 * A wheel entry whose index is both its position and the number shown as its name; enabled marks
 * it as free without premium.
 */
package com.talratia.playlistapplibrary.picker;

import com.talratia.playlistapplibrary.data.Option;

class WheelItem implements Option {

  private int index;
  private boolean enabled;

  WheelItem(int index, boolean enabled) {
    this.index = index;
    this.enabled = enabled;
  }

  int getIndex() {
    return index;
  }

  @Override public String getName() {
    return Integer.toString(index);
  }

  @Override public boolean isEnabled() {
    return enabled;
  }
}
