/*
 * List adapter for the exercises of a yoga class. Each row shows the exercise number, its name and
 * a progress icon. selectedPosition decides both the title colour and the icon drawable: rows
 * before the selection, the selected row and rows after it get different drawables, and the first
 * and last rows have drawables of their own. A tap on a row restyles the visible rows at once
 * through highlightItem, then rebinds all rows with notifyDataSetChanged and reports the position
 * to the IntCallback. setListView must be called before highlightItem can reach any row.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.IntCallback;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public class ClassPlaylistAdapter extends ArrayAdapter<YogaClass> {
    /**
     * -1 means no row is selected, and every comparison with a row position then treats the
     * selection as lying before row 0.
     */
    int selectedPosition = -1;

    ListView listView;
    View currentView;

    public void highlightItem(int position) {
        int viewType = getItemViewType(position);

        try {
            // Subtracting the first visible position maps the adapter position to a child index
            // among the rows on screen. For a row scrolled off screen getChildAt returns null, and
            // the catch skips the restyle.
            final View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
            TextView title = view.findViewById(R.id.title);
            ImageView img = view.findViewById(R.id.custom_progress);


            // First and last rows always get their highlighted drawables here. A middle row gets
            // between_c when it is already the selection and between_ when it lies before the
            // current selection.
            if (viewType == 0) {
                img.setBackgroundResource(R.drawable.first_);
            } else if (viewType == 1) {
                img.setBackgroundResource(R.drawable.last_);
            }else if (position == selectedPosition) {
                img.setBackgroundResource(R.drawable.between_c);
            }
            else if(selectedPosition > position){
                img.setBackgroundResource(R.drawable.between_);
            }

           int color = context.getResources().getColor(R.color.color2_clases);

            title.setTextColor(color);


        } catch (Exception e) {
        }

        // Resets the old row. When selectedPosition is -1 the child index is negative, getChildAt
        // returns null, and the catch skips the reset.
        if (position != selectedPosition) {
            try {
                final View prevView = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
                TextView prevTitle = prevView
                        .findViewById(R.id.title);
                ImageView img = prevView.findViewById(R.id.custom_progress);


                int color = context.getResources().getColor(R.color.black);

                prevTitle.setTextColor(color);

                // The drawable is chosen from the viewType of the new position. Since position
                // differs from selectedPosition inside this block, a middle type always gets
                // between.
                if (viewType == 0) {
                    img.setBackgroundResource(R.drawable.first);
                } else if (viewType == 1) {
                    img.setBackgroundResource(R.drawable.last);
                }else if (position != selectedPosition) {
                    img.setBackgroundResource(R.drawable.between);
                }
                else if( selectedPosition > position){
                    img.setBackgroundResource(R.drawable.between_);
                }


            } catch (Exception e) {
            }
        }

        // Updated last, so the reset above still refers to the previous row.
        selectedPosition = position;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    ArrayList<YogaClass> items;
    Context context;
    IntCallback listener;
    ExerciseTimerHelper nameFormatter;

    public ClassPlaylistAdapter(Context context, int textViewResourceId, ArrayList<YogaClass> items, IntCallback listener) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.listener = listener;
        context.getResources();

        this.nameFormatter = new ExerciseTimerHelper(context);
    }

    class ClassViewHolder {
        TextView titleView;
        RelativeLayout container;
        ProgressBar progressBar;
        TextView countView;
        ImageView progressIcon;

    }

    /**
     * Returns the last character of the item's videoName as a string. An empty name makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private String lastCharacterOf(int position, ArrayList<YogaClass> items) {
        String videoName = items.get(position).videoName;
        return videoName.substring(videoName.length() - 1, videoName.length());
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-item list gives its only row the first type.
        if (position == 0) {
            return 0;
        }

        if (position == items.size() - 1) {
            return 1;
        }

        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, so that ListView keeps a separate
        // recycle pool per type.
        return 3;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentView = convertView;
        ClassViewHolder viewHolder;
        int type = getItemViewType(position);

        if (currentView == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            currentView = li.inflate(R.layout.item_playlist_classes, null);
            viewHolder = new ClassViewHolder();
            ImageView imageView = currentView.findViewById(R.id.image_exercices);

            viewHolder.titleView = currentView.findViewById(R.id.title);
            viewHolder.container = currentView.findViewById(R.id.baza);
            viewHolder.progressBar = currentView.findViewById(R.id.progressWheel);

            viewHolder.countView = currentView.findViewById(R.id.count);
            viewHolder.progressIcon = currentView.findViewById(R.id.custom_progress);
            currentView.setTag(viewHolder);
        } else {
            // A recycled row carries the ClassViewHolder stored in its tag when it was inflated.
            viewHolder = (ClassViewHolder) convertView.getTag();
        }



        // Example with selectedPosition 3 in a list of 6: row 0 gets first_, rows 1 and 2 get
        // between_, row 3 gets between_c, row 4 gets between and row 5 gets last. Row 0 gets
        // first_ whenever any row is selected.
        if (type == 0) {
            if (selectedPosition >= position) {
                viewHolder.progressIcon.setBackgroundResource(R.drawable.first_);
            } else {
                viewHolder.progressIcon.setBackgroundResource(R.drawable.first);
            }
        } else if (type == 1) {
            if (position == selectedPosition) {
                viewHolder.progressIcon.setBackgroundResource(R.drawable.last_);
            }else {
                viewHolder.progressIcon.setBackgroundResource(R.drawable.last);
            }

        } else {
            if (position== selectedPosition){
                viewHolder.progressIcon.setBackgroundResource(R.drawable.between_c);
            }else if (selectedPosition>position){
                viewHolder.progressIcon.setBackgroundResource(R.drawable.between_);
            }else {
                viewHolder.progressIcon.setBackgroundResource(R.drawable.between);
            }

        }

        int colorInactive = context.getResources().getColor(R.color.black);
        int colorActive = context.getResources().getColor(R.color.color2_clases);

        if (selectedPosition == position) {
            viewHolder.titleView.setTextColor(colorActive);
        } else {
            viewHolder.titleView.setTextColor(colorInactive);
        }

        // A new listener is set on every bind because recycled rows move between positions, and
        // the captured position must be the one this row now shows.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // highlightItem updates selectedPosition before notifyDataSetChanged rebinds the
                // rows, so the rebind sees the new selection. The callback is told only after
                // that.
                highlightItem(position);
                notifyDataSetChanged();
                listener.onValue(position);
            }
        });

        viewHolder.progressBar.setSecondaryProgress(87);
        // A video name ending in "1" marks the second side of the exercise
        String lastChar = lastCharacterOf(position, items);
        if (lastChar.equals("1")) {
            viewHolder.titleView.setText(this.nameFormatter
                    .getExerciseNameString(items.get(position).exerciseId) + " " + context.getString(R.string.secondSideKey));
        } else {
            viewHolder.titleView.setText(this.nameFormatter
                    .getExerciseNameString(items.get(position).exerciseId));
        }
        viewHolder.countView.setText("" + items.get(position).order);


        return currentView;
    }
}
