/*
 * Backs a ListView of YogaClass rows in which one row at a time is highlighted as the selected
 * one. getView inflates one of two layouts depending on whether the position equals
 * selectedPosition. It fills the title from the exercise id, the order number and a duration, and
 * attaches a click handler to each row. A click runs through setSelectedPosition, which restyles
 * the visible rows at once, then notifyDataSetChanged, the IntCallback, and a scroll that centres
 * the tapped row. setListView must be called before any click or selection, because both read the
 * listView field.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.util.Log;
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
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.IntCallback;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

/**
 * Adapter for classes list
 */
public class ClassListAdapter extends ArrayAdapter<YogaClass> {
    /**
     * -1 means no row is selected; getItemViewType and the shade rule in getView both compare
     * positions against this value.
     */
    int selectedPosition = -1;
    Context context;
    IntCallback listener;
    ExerciseTimerHelper nameFormatter;
    ArrayList<YogaClass> items;
    View currentRow;
    ListView listView;

    @SuppressWarnings("unchecked")
    public ClassListAdapter(Context context, int textViewResourceId,
                            ArrayList<YogaClass> items, IntCallback listener) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.listener = listener;
        context.getResources();
        // Turns exercise ids into the display names used for row titles.
        nameFormatter = new ExerciseTimerHelper(context);
    }

    /**
     * Returns the last character of the row's videoName as a one-character string, so "abc1" gives
     * "1"; an empty name throws, since substring(-1, 0) is out of range.
     */
    private String lastCharacterOf(int position, ArrayList<YogaClass> items) {
        String videoName = items.get(position).videoName;
        return videoName.substring(videoName.length() - 1, videoName.length());
    }
    /**
     * Restyles rows in place before any rebind: the new row gets the highlight colour and the red
     * arrow, and the previous row goes back to black with the plain arrow. The child index is
     * position minus the first visible position, so a row scrolled off screen gives null from
     * getChildAt. The resulting exception is swallowed, and that row is styled on its next getView
     * instead.
     */
    public void setSelectedPosition(int pos) {
        // Update selected position
        try {
            View selView = listView.getChildAt(pos - listView.getFirstVisiblePosition());
            RelativeLayout arrow = selView.findViewById(R.id.arrow);
            TextView title = selView.findViewById(R.id.title);
            View shade = selView.findViewById(R.id.view);
            title.setTextColor(context.getResources().getColor(R.color.color2_clases));
            arrow.setBackgroundResource(R.drawable.ic_btn_arrow_next_r);

        } catch (Exception e) {
        }

        // Tapping the same row again skips the reset, so the style just applied is kept; on the
        // first selection selectedPosition is -1, so the lookup fails and the exception is
        // swallowed.
        if (pos != selectedPosition) {
            try {
                View prevView = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
                TextView title = prevView.findViewById(R.id.title);
                View shade = prevView.findViewById(R.id.view);
                RelativeLayout arrow = prevView.findViewById(R.id.arrow);
                title.setTextColor(context.getResources().getColor(R.color.black));
                arrow.setBackgroundResource(R.drawable.ic_arrow_next);
            } catch (Exception e) {
            }

        }
        selectedPosition = pos;

    }

    @Override
    public YogaClass getItem(int position) {
        return items.get(position);
    }

    /**
     * Splits milliseconds into minutes and seconds, each padded to two digits, and returns "mm:ss"
     * with minutes wrapping at 60. For example, 125000 ms gives "02:05", and 3725000 ms also gives
     * "02:05" because no hour part is shown.
     */
    public String formatDuration(long millis) {
        long hours, minutes, seconds;
        String hour, min, sec;
        hours = millis / 3600000L;
        if (hours < 10) {
            hour = "0" + hours;
        } else {
            hour = "" + hours;
        }
        minutes = millis / 60000L % 60;
        if (minutes < 10) {
            min = "0" + minutes;
        } else {
            min = "" + minutes;
        }
        seconds = millis / 1000L % 60;
        if (seconds < 10) {
            sec = "0" + seconds;
        } else {
            sec = "" + seconds;
        }
        return min + ":" + sec;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getItemViewType returns only 1 or 2, and every returned type must stay below this count.
     */
    @Override
    public int getViewTypeCount() {
        // return the total number of view types. this value should be at least one
        return 3;
    }

    /**
     * The selected row gets type 2 (the big layout) and every other row type 1. The list therefore
     * recycles each kind only into a row of the same layout, and changing selectedPosition and
     * then notifying makes rows switch layout.
     */
    @Override
    public int getItemViewType(int position) {
        // return a value between 0 and (getViewTypeCount - 1)
        return (position == selectedPosition) ? 2 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Shared field overwritten on every call; it only ever holds the row currently being
        // bound.
        currentRow = convertView;
        int type = getItemViewType(position);
        Log.e("Item", "item type ==>" + type);
        // inflate the layout according to the view type
        ClassItemViewHolder holder = null;
        // A convertView is only passed back for the same view type, so the holder read from its
        // tag matches the layout.
        if (currentRow == null) {

            switch (type) {

                case 1:
                    currentRow = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist_classes_landscape, null);
                    holder = new ClassItemViewHolder();

                    ImageView picture = currentRow.findViewById(R.id.image_exercices);
                    holder.titleView = currentRow.findViewById(R.id.title);
                    holder.container = currentRow.findViewById(R.id.baza);
                    holder.progressBar = currentRow.findViewById(R.id.progressWheel);
                    holder.countView = currentRow.findViewById(R.id.count);
                    holder.arrowView = currentRow.findViewById(R.id.arrow);
                    currentRow.findViewById(R.id.view);
                    holder.durationView = currentRow.findViewById(R.id.textView3);
                    holder.shadeView = currentRow.findViewById(R.id.shade);
                    break;
                // This layout fills no shadeView, so the holder's shadeView stays null. getView
                // only touches shadeView for non-selected rows, and those are always type 1.
                case 2:
                    currentRow = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist_classes_landscape_big, null);

                    holder = new ClassItemViewHolder();
                    ImageView picture2 = currentRow.findViewById(R.id.image_exercices);

                    holder.titleView = currentRow.findViewById(R.id.title);
                    holder.container = currentRow.findViewById(R.id.baza);
                    holder.progressBar = currentRow.findViewById(R.id.progressWheel);
                    holder.countView = currentRow.findViewById(R.id.count);
                    holder.arrowView = currentRow.findViewById(R.id.arrow);
                    View shade2 = currentRow.findViewById(R.id.view);
                    holder.durationView = currentRow.findViewById(R.id.textView3);
                    break;

            }
            currentRow.setTag(holder);
        } else {
            holder = (ClassItemViewHolder) currentRow.getTag();
        }

        // The shade is shown only on the row directly below the selection: with selectedPosition
        // 3, row 4 shows it and every other non-selected row hides it.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color2_clases));
            holder.arrowView.setBackgroundResource(R.drawable.ic_btn_arrow_next_r);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            holder.arrowView.setBackgroundResource(R.drawable.ic_arrow_next);
            if (selectedPosition != -1 && position - 1 == selectedPosition) {
                holder.shadeView.setVisibility(View.VISIBLE);
            } else {
                holder.shadeView.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener is set on every bind, so in a recycled row the captured position always
        // matches the row's current item.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // First the visible rows are restyled and the selection is stored. Then
                // notifyDataSetChanged rebinds rows with their new view types, and only then is
                // the position reported.
                setSelectedPosition(position);
                notifyDataSetChanged();
                listener.onValue(position);

                // Centres the tapped row. For a list 1000 px tall whose first child is 200 px, the
                // row's top lands 400 px from the list top. Every row is assumed to be as tall as
                // the first visible child.
                int height = listView.getHeight();
                int itemHeight = listView.getChildAt(0).getHeight();
                listView.setSelectionFromTop(position, height / 2 - itemHeight / 2);
            }
        });

        holder.progressBar.setSecondaryProgress(87);
        // When the video name ends in "1", the secondSideKey string is appended after a space to
        // the exercise name.
        if (lastCharacterOf(position, items).equals("1")) {
            holder.titleView
                    .setText(nameFormatter.getExerciseNameString(items.get(position).exerciseId)
                            + " " + context.getString(R.string.secondSideKey));
        } else {
            holder.titleView
                    .setText(nameFormatter.getExerciseNameString(items.get(position).exerciseId));
        }
        holder.countView.setText("" + items.get(position).order);

        // A non-zero difficulty multiplied by AppConfig.PREVIEW_LIMIT is taken as seconds.
        // Otherwise group is taken as minutes: group 5 gives 300000 ms, shown as "05:00".
        if(items.get(position).difficulty != 0) {
            holder.durationView.setText(formatDuration(items.get(position).difficulty * AppConfig.PREVIEW_LIMIT * 1000));
        }else {
            holder.durationView.setText(formatDuration(items.get(position).group * 60 * 1000));
        }
        Log.e("time", "time this ==>" + formatDuration(items.get(position).difficulty * AppConfig.PREVIEW_LIMIT * 1000));

        return currentRow;

    }

    /**
     * Holds the views looked up once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    class ClassItemViewHolder {
        TextView titleView;
        View shadeView;

        TextView countView;
        ProgressBar progressBar;
        RelativeLayout container;
        TextView durationView;
        RelativeLayout arrowView;

    }
}
