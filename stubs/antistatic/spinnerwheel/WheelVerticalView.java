// Stand-in for the spinnerwheel library's vertical wheel, which no registry serves: a small working
// wheel that shows its adapter's item views in a scrolling column, keeps a current item, and makes
// an item current when it is tapped.
package antistatic.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public class WheelVerticalView extends ScrollView {

    /** Marks the current item; light item text stays readable on it. */
    private static final int CURRENT = 0xFF3F51B5;

    private final LinearLayout items;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItems();
        }
    };
    private AbstractWheelTextAdapter adapter;
    private int currentItem;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        showItems();
    }

    public void setCurrentItem(int index) {
        if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
            currentItem = index;
            markCurrent();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void showItems() {
        items.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            final int index = i;
            View item = adapter.getItem(i, null, items);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            items.addView(item);
        }
        markCurrent();
    }

    private void markCurrent() {
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setBackgroundColor(i == currentItem ? CURRENT : Color.TRANSPARENT);
        }
    }
}
