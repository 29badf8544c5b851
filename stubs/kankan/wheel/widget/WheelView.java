// Stand-in for the kankan wheel widget's WheelView: a widget library no registry serves. It shows
// the adapter's items in a column of the visible count around the current item, marks the current
// item as selected, and a tap on an item makes it current.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        showItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setShadowColor(int start, int middle, int end) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
            currentItem = index;
            showItems();
        }
    }

    private void showItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int first = Math.max(0, Math.min(currentItem - visibleItems / 2, adapter.getItemsCount() - visibleItems));
        for (int i = first; i < Math.min(first + visibleItems, adapter.getItemsCount()); i++) {
            final int index = i;
            View item = adapter.getItem(i, null, this);
            item.setSelected(i == currentItem);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
    }
}
