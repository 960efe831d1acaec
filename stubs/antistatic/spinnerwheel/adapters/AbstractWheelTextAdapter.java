// Stand-in for the spinnerwheel library's text adapter, which no registry serves: it inflates the
// item layout and puts each item's text, in the chosen colour, into the given text view.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    private final DataSetObservable observers = new DataSetObservable();
    private final LayoutInflater inflater;
    private final int itemResource;
    private int itemTextResource;
    private int textColor;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
    }

    /** Sets the item text colour. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Sets the id of the text view in the item layout. */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** The text of an item. */
    protected abstract CharSequence getItemText(int index);

    /** The number of items. */
    public abstract int getItemsCount();

    /** The view of an item. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Unlike the library, which gives null for an index outside the items, this stub checks no
        // range and passes any index on.
        View view = convertView != null ? convertView : inflater.inflate(itemResource, parent, false);
        TextView text = (TextView) view.findViewById(itemTextResource);
        text.setTextColor(textColor);
        text.setText(getItemText(index));
        return view;
    }

    /** Tells the wheels that the items changed. */
    public void notifyDataChangedEvent() {
        observers.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
