/*
 * Builds ViewPager pages for a list of YogaClass items. Each page shows the current exercise's
 * name and the next one's, or the completedKey string on the last page. The last character of each
 * videoName decides whether the second_cur and second_next markers are visible. Pages are inflated
 * fresh in instantiateItem and removed in destroyItem, and the page view itself serves as the key
 * object checked by isViewFromObject.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public class ExercisePagerAdapter extends PagerAdapter {

    ArrayList<YogaClass> items;
    Context context;
    ExerciseTimerHelper nameFormatter;


    public ExercisePagerAdapter(Context context, ArrayList<YogaClass> items) {
        this.context = context;
        this.items = items;
        nameFormatter = new ExerciseTimerHelper(context);
    }
    /**
     * Gives the last character of the item's videoName, so "abc1" yields "1"; an empty name throws
     * on the out-of-range substring.
     */
    private String lastCharacterOf(int position, ArrayList<YogaClass> items) {
        String videoName = items.get(position).videoName;
        return videoName.substring(videoName.length() - 1, videoName.length());
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the page root to be a ConstraintLayout, the same object instantiateItem
        // returned.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

       // inflate the item layout and set the views
        View view = inflater.inflate(R.layout.player_another_center_item_pager_n, container, false);
        TextView name = view.findViewById(R.id.name_ex);
        TextView nextName = view.findViewById(R.id.next_ex);
        TextView curSecond = view.findViewById(R.id.second_cur);
        TextView nextSecond = view.findViewById(R.id.second_next);
        // Both typefaces are read from assets again for every page that is created.
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "fonts/semi.otf");
        Typeface regular = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");

        name.setTypeface(bold);
        nextName.setTypeface(regular);
        String next, current;
        current = lastCharacterOf(position, items);
        // position now indexes the next item, and the current item becomes position - 1. On the
        // last page position equals the size, so next falls back to "0" and the next marker is
        // hidden.
        position++;
        if (position < items.size()) {
            next = lastCharacterOf(position, items);
        } else {
            next = "0";
        }

        if (current.equals("1")) {
            curSecond.setVisibility(View.VISIBLE);
        } else {
            curSecond.setVisibility(View.INVISIBLE);
        }
        if (next.equals("1")) {
            nextSecond.setVisibility(View.VISIBLE);
        } else {
            nextSecond.setVisibility(View.INVISIBLE);
        }

        name.setText(nameFormatter.getExerciseNameId(items.get(position - 1).exerciseId));
        name.setSelected(true);
        // Same bound check: with 5 items, page 4 has position 5 after the increment and shows
        // completedKey instead of reading past the list.
        if (position < items.size()) {
            nextName.setText(nameFormatter.getExerciseNameId(items.get(position ).exerciseId));
        } else {
            nextName.setText(context.getResources().getString(R.string.completedKey));
        }

        nextName.setSelected(true);

        container.addView(view);
        return view;
    }

}
