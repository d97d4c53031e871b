/*
 * Lists notification sound file names in a ListView and marks the selected one. getView draws
 * every row from selectedSound. highlightItem restyles the visible rows at once through the
 * ListView passed to setListView, and keeps the last highlighted position in selectedPosition so
 * the next call can reset that row.
 */
package com.veltavia.yoga.reminder.sound;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavia.yoga.R;

import java.util.ArrayList;

public class SoundListAdapter extends ArrayAdapter {
    Context context;
    ArrayList<String> sounds;
    Typeface typeface;
    /**
     * -1 means no row has been highlighted through highlightItem yet.
     */
    int selectedPosition = -1;
    String selectedSound = "";
    ListView listView;

    View lastRowView;

    /**
     * resource goes only to ArrayAdapter, because getView inflates item_noty_sound itself.
     * selectedSound must equal an entry of sounds exactly for that row to be drawn as selected.
     */
    public SoundListAdapter(Context context, int resource, ArrayList<String> sounds, String selectedSound) {
        super(context, resource, sounds);
        this.context = context;
        this.sounds = sounds;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue_Bold.ttf");
        this.selectedSound = selectedSound;
    }

    /**
     * Needs setListView first. selectedSound is not changed here, so rows drawn later by getView
     * still follow the old value unless setSelectedSound is also called.
     */
    public void highlightItem(int position) {
        getItemViewType(position);

        //highlight new
        try {
            // getChildAt takes an index among visible children, so the first visible position is
            // subtracted; for position 5 with first visible 3, child 2 is restyled. A row off
            // screen yields null, and the caught exception leaves only selectedPosition updated.
            View rowViewNew = listView.getChildAt(position - listView.getFirstVisiblePosition());
            TextView title = rowViewNew.findViewById(R.id.alert);
            ImageView icon = rowViewNew.findViewById(R.id.selected);
            View timeIndicator = rowViewNew.findViewById(R.id.select_time);

            title.setTextColor(context.getResources().getColor(R.color.color2_clases));
            icon.setImageResource(R.drawable.ic_sound_);

            rowViewNew.setSelected(true);
            timeIndicator.setVisibility(View.VISIBLE);
        }catch (Exception error) {

        }

        //dehighlight old
        if (position != selectedPosition){
            // Skipped when the same row is chosen again, so it is not reset right after being
            // styled. With selectedPosition -1 the index is negative, getChildAt yields null and
            // the catch ignores it.
            try {
                 View rowView = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
                TextView title = rowView.findViewById(R.id.alert);
                ImageView icon = rowView.findViewById(R.id.selected);
                View timeIndicator = rowView.findViewById(R.id.select_time);

                title.setTextColor(context.getResources().getColor(R.color.white));
                icon.setImageResource(R.drawable.ic_sound);
                rowView.setSelected(false);
                timeIndicator.setVisibility(View.INVISIBLE);
            }catch (Exception error) {

            }
        }


        selectedPosition = position;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setSelectedSound (String selectedSound) {
        this.selectedSound = selectedSound;
    }

    public class ViewHolder {
        TextView title;
        ImageView icon;
        View timeIndicator;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        lastRowView = convertView;

        // convertView is null only when the ListView has no row to recycle. The row is then
        // inflated and its views cached in a ViewHolder tag, which later calls read back.
        if (lastRowView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            lastRowView = inflater.inflate(R.layout.item_noty_sound, null);

            viewHolder = new ViewHolder();
            viewHolder.title = lastRowView.findViewById(R.id.alert);
            viewHolder.icon = lastRowView.findViewById(R.id.selected);
            viewHolder.timeIndicator = lastRowView.findViewById(R.id.select_time);

            viewHolder.title.setTypeface(typeface);

            lastRowView.setTag(viewHolder);
        }  else {

            viewHolder = (ViewHolder) lastRowView.getTag();
        }

        //выбранный звук выделяем
        if (sounds.get(position).equals(selectedSound)) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.color2_clases));
            viewHolder.icon.setImageResource(R.drawable.ic_sound_);
            viewHolder.timeIndicator.setVisibility(View.VISIBLE);
        } else {
            // Recycled rows keep the colors and icon of the item they showed before, so the
            // unselected style is set explicitly.
            viewHolder.icon.setImageResource(R.drawable.ic_sound);
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.grey));
            viewHolder.timeIndicator.setVisibility(View.INVISIBLE);
        }

        // Shows the file name without ".wav" and with underscores as spaces; for example,
        // "soft_bell.wav" becomes "soft bell".
        viewHolder.title.setText("" + sounds.get(position).replace(".wav","").replaceAll("_", " "));

        return lastRowView;
    }
}
