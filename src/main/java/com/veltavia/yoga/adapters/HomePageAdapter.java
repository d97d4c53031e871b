/*
 * Renders a list of strings as home page rows built from item_home_page. Every title uses one
 * typeface, loaded from assets once in the constructor. getView reuses recycled rows through a
 * view holder kept in each row's tag.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltavia.yoga.R;

import java.util.ArrayList;

/**
 * Adapter for the home page list view
 *
 */

public class HomePageAdapter extends ArrayAdapter<String> {
    View currentRow;
    private final Typeface typeface;

    public HomePageAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
        super(context, textViewResourceId, items);


        // Loaded once per adapter and shared by every row; createFromAsset throws if the font
        // asset cannot be found.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sfBlack.otf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentRow = convertView;
        HomePageViewHolder holder = null;
        if (convertView == null) {
            currentRow = LayoutInflater.from(getContext()).inflate(R.layout.item_home_page, null);
            holder = new HomePageViewHolder();
            holder.titleView = currentRow.findViewById(R.id.textView4);
            // The typeface is set only when a row is first inflated; recycled rows keep it, so
            // binding only has to reset the text.
            holder.titleView.setTypeface(typeface);
            currentRow.setTag(holder);
        } else {
            holder = (HomePageViewHolder) currentRow.getTag();
        }
        // ArrayAdapter's getItem reads the list passed to the constructor.
        holder.titleView.setText(getItem(position));



        return currentRow;

    }

    /**
     * View holder of a home page row
     */
    class HomePageViewHolder {
        TextView titleView;
    }
}
