/*
 * Supplies text items for a spinner wheel from an Option array, drawing each name in white. A lock
 * icon is shown on items that are not enabled while the adapter is locked. Unlocking redraws the
 * wheel, so every lock disappears at once.
 */
package com.talratia.playlistapplibrary.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.talratia.playlistapplibrary.R;
import com.talratia.playlistapplibrary.data.Option;

class WheelItemAdapter extends AbstractWheelTextAdapter {

  private final Option[] items;
  private boolean unlocked;

  WheelItemAdapter(Context context, Option[] items, boolean unlocked) {
    super(context, R.layout.wheel_item);
    setTextColor(Color.WHITE);
    setItemTextResource(R.id.item);
    this.items = items;
    this.unlocked = unlocked;
  }

  @Override protected CharSequence getItemText(int index) {
    return items[index].getName();
  }

  @Override public int getItemsCount() {
    return items.length;
  }

  @Override public View getItem(int index, View convertView, ViewGroup parent) {
    // The lock's visibility is set one way or the other on every call, so it never depends on the
    // view's earlier state.
    View view = super.getItem(index, convertView, parent);
    ImageView lock = (ImageView) view.findViewById(R.id.lock);

    updateLock(lock, index);

    return view;
  }

  public void setUnlocked(boolean unlocked) {
    // Notifies only on a real change, so repeated unlock calls do not redraw the wheel.
    if (this.unlocked != unlocked) {
      this.unlocked = unlocked;
      notifyDataChangedEvent();
    }
  }

  private void updateLock(ImageView lock, int index) {
    // INVISIBLE keeps the icon's space, so the text does not shift when locks vanish.
    lock.setVisibility(items[index].isEnabled() || unlocked ? View.INVISIBLE : View.VISIBLE);
  }
}
