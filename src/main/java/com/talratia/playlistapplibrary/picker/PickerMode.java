/*
 * Defines which wheels the picker offers: both, duration only, or sound effect only. Each constant
 * carries the integer code sent through the intent extra, plus two flags the presenter checks
 * before it handles a wheel.
 */
package com.talratia.playlistapplibrary.picker;

enum PickerMode {
  SELECT_BOTH {
    @Override int getCode() {
      return 0;
    }
    @Override boolean allowsSoundEffects() {
      return true;
    }
    @Override boolean allowsDuration() {
      return true;
    }
  },
  SELECT_DURATION {
    @Override int getCode() {
      return 1;
    }
    @Override boolean allowsSoundEffects() {
      return false;
    }
    @Override boolean allowsDuration() {
      return true;
    }
  },
  SELECT_SOUND_EFFECT {
    @Override int getCode() {
      return 2;
    }
    @Override boolean allowsSoundEffects() {
      return true;
    }
    @Override boolean allowsDuration() {
      return false;
    }
  };

  abstract int getCode();
  abstract boolean allowsSoundEffects();
  abstract boolean allowsDuration();

  /**
   * Linear search over the constants. An unknown code such as 7 falls back to SELECT_BOTH instead
   * of failing.
   */
  public static PickerMode fromCode(int code) {
    for (PickerMode item : values()) {
      if (code == item.getCode()) {
        return item;
      }
    }
    return SELECT_BOTH;
  }
}
