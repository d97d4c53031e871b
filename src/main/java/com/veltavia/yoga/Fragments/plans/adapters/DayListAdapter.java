/*
 * Shows a list of DayItem rows, each with a short day name and an image from the assets, and
 * highlights one row. The highlight lives only in selectedPosition. setDays sets it along with the
 * list. A tap reports the position to the listener and then moves the highlight. Each change
 * redraws every row, so the old and new highlighted rows both update. getSelectedDayNumber reads
 * the day number at that position.
 */
package com.veltavia.yoga.Fragments.plans.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.veltavia.yoga.Fragments.plans.model.DayItem;
import com.veltavia.yoga.Fragments.plans.viewmodel.OnDaySelectedListener;
import com.veltavia.yoga.R;

import java.util.ArrayList;

public class DayListAdapter extends RecyclerView.Adapter<DayListAdapter.ViewHolderDay> {

    private final OnDaySelectedListener listener;
    private final ArrayList<DayItem> days = new ArrayList<>();
    /**
     * Index into days of the highlighted row; nothing checks it against the list size.
     */
    private int selectedPosition = 0;

    public DayListAdapter(Context context, OnDaySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called before the highlight moves, so a call back to getSelectedDayNumber
     * from inside it still sees the old day.
     */
    private void onDayClick(int position, View view) {
        listener.onDaySelected(position);
        setSelectedPosition(position);
    }

    @NonNull
    @Override
    public ViewHolderDay onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_day_week_new, parent, false);
        return new ViewHolderDay(view);
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the passed list do not
     * show here; selected should be a valid index in items.
     */
    public void setDays(ArrayList<DayItem> items, int selected) {
        this.days.clear();
        this.days.addAll(items);
        this.selectedPosition = selected;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty or selectedPosition lies past its
     * end.
     */
    public int getSelectedDayNumber() {
        return days.get(selectedPosition).getDayNumber();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDay holder, int position) {
        DayItem dayItem = days.get(position);

        holder.itemView.setOnClickListener(v -> onDayClick(position, v));

        holder.selectedBackground.setVisibility(
                selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

        holder.nameDay.setText(dayItem.getShortName());

        // Loads the item's file, such as day_off.png, from the imageDay assets folder, cropped to
        // fill and rounded with radius 50.
        Glide.with(holder.itemView.getContext())
                .load(Uri.parse("file:///android_asset/imageDay/" + dayItem.getImageFile()))
                .centerCrop()
                .apply(new RequestOptions().transform(new RoundedCorners(50)))
                .into(holder.imageDay);

        // Uses the same test as the background, so the highlighted row gets the accent color and
        // the rest a faded one.
        holder.nameDay.setTextColor(Color.parseColor(
                selectedPosition == position ? "#0ea1fd" : "#80171a1d"));
    }

    public class ViewHolderDay extends RecyclerView.ViewHolder {
        @BindView(R.id.nameDay)
        TextView nameDay;
        @BindView(R.id.imageDay)
        ImageView imageDay;
        @BindView(R.id.selectedBackground)
        View selectedBackground;

        public ViewHolderDay(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
