/*
 * Base class that a NineGridImageView draws from: subclasses supply the item count, create the
 * view for each position, bind images during layout and handle taps. setAdapter records the host
 * through setHostView, and notifyDataSetChanged sets this adapter on that host again to rebuild
 * the grid.
 */
package com.solvemex.erepair.view.nineimage;

import android.content.Context;
import android.view.View;

public abstract class NineGridImageViewAdapter {

    private NineGridImageView mNineGridView;

    protected abstract void onDisplayImage(Context context, View imageView, int position);

    /**
     * Triggered when picture item is selected
     */
    protected abstract void onItemImageClick(Context context, View imageView, int index);

    protected abstract View getView(Context context, int position);

    protected abstract int getCount();

    public void setHostView(NineGridImageView nineGridImageView) {
        mNineGridView = nineGridImageView;
    }

    /**
     * Does nothing until the adapter has been set on a view.
     */
    public void notifyDataSetChanged() {
        if (mNineGridView != null) {
            mNineGridView.setAdapter(this);
        }
    }
}
