/*
 * Caches views inside a tile by resource id, so reused tiles skip findViewById. title and icon are
 * package fields set directly by the list.
 */
package com.veltavia.yoga.paralax_class;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    TextView title;
    ImageView icon;

    private SparseArray<View> views = new SparseArray<View>();

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(Integer resId) {
        return (T) views.get(resId);
    }

    public void setView(View view, Integer resId) {
        views.put(resId, view);
    }

    public void bindView(View view, Integer resId) {
        setView(view.findViewById(resId), resId);
    }
}
