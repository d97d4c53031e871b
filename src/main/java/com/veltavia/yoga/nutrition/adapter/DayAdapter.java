/*
 * Binds a list of DayItem rows into cards that show a localized day label, a title, a description,
 * an asset cover image and a per-day background color. One mask flag, set through setMaskVisible,
 * decides two things: whether each card's more view is shown, and where a tap goes. When the flag
 * is set, a tap goes to the day listener with that row's day number; otherwise it goes to the more
 * listener. Each view holder's click handler finds its row through the position stored as a tag
 * during binding.
 */
package com.veltavia.yoga.nutrition.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.LocaleStrings;
import com.veltavia.yoga.nutrition.listener.DayClickListener;
import com.veltavia.yoga.nutrition.listener.MoreClickListener;
import com.veltavia.yoga.nutrition.model.DayItem;

import java.util.ArrayList;

public class DayAdapter extends RecyclerView.Adapter {
    private ArrayList<DayItem> days;
    /**
     * colorRes, dayTitle, colorName and day are scratch values overwritten on every
     * onBindViewHolder call, so they describe only the most recently bound row.
     */
    private int colorRes;
    private String dayTitle, colorName;
    private Context context;
    private Resources resources;
    private DayClickListener dayClickListener;
    private MoreClickListener moreListener;
    private DayItem day;
    /**
     * Starts false, so until setMaskVisible(true) is called the more views stay hidden and every
     * tap goes to the more listener.
     */
    private boolean maskVisible = false;


    public DayAdapter(Context context, ArrayList<DayItem> days, DayClickListener listener, MoreClickListener moreListener) {

        this.context = context;
        this.days = days;
        this.resources = context.getResources();
        this.dayClickListener = listener;
        this.moreListener = moreListener;
    }

    /**
     * An inner class, so its click handler reads the adapter's current days list, listeners and
     * mask flag at tap time rather than at bind time.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView dayView, titleView, descriptionView;
        private ImageView imageView;
        private View maskView;
        private TextView moreView;

        public DayViewHolder(View view) {
            super(view);
            dayView = view.findViewById(R.id.day);
            titleView = view.findViewById(R.id.title);
            descriptionView = view.findViewById(R.id.description);
            imageView = view.findViewById(R.id.image_plans);
            maskView = view.findViewById(R.id.mask_meal);
            moreView = view.findViewById(R.id.more);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row index comes from the tag written in onBindViewHolder, so it follows
                    // view recycling, and the flag is read at tap time, so changing it redirects
                    // clicks even before rows rebind.
                    if (maskVisible) {
                        dayClickListener.onDayClick(days.get((int) dayView.getTag()).dayNumber);
                    } else {
                        moreListener.onMoreClick();
                    }

                }
            });

        }

    }

    /**
     * Rebinds every row because the more view's visibility is only set during binding.
     */
    public void setMaskVisible(boolean maskVisible) {
        this.maskVisible = maskVisible;
        notifyDataSetChanged();  // Notify the adapter about the change
    }
    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        day = days.get(position);
        dayTitle = LocaleStrings.getLocalizedString(context, "day") + " " + day.dayNumber;
        // For day 3 this yields the color resource name day3Meal.
        colorName = "day" + day.dayNumber + "Meal";
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        // Every child view gets the position tag, but only dayView's tag is read, by the click
        // handler.
        dayViewHolder.dayView.setTag(position);
        dayViewHolder.titleView.setTag(position);
        dayViewHolder.descriptionView.setTag(position);
        dayViewHolder.imageView.setTag(position);
        dayViewHolder.maskView.setTag(position);
        dayViewHolder.moreView.setTag(position);

        dayViewHolder.dayView.setText(dayTitle);
        dayViewHolder.titleView.setText(LocaleStrings.getLocalizedString(context, day.title));
        dayViewHolder.descriptionView.setText(LocaleStrings.getLocalizedString(context, day.description));
        // Loads the cover from the assets folder coverMeal by the item's image file name,
        // center-cropped to fill the view.
        Glide.with(holder.itemView.getContext())
                .load(Uri.parse("file:///android_asset/coverMeal/" + day.image)).centerCrop()
                .into(dayViewHolder.imageView);

        // getIdentifier returns 0 when no color of that name exists, and setBackgroundResource(0)
        // then clears the mask's background.
        colorRes = resources.getIdentifier(colorName, "color", context.getPackageName());
        dayViewHolder.maskView.setBackgroundResource(colorRes);
        // Shown only while the mask flag is set, matching the tap routing in the view holder.
        dayViewHolder.moreView.setVisibility(maskVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item_nutrition_plans_weight layout must contain every id the view holder looks up,
        // or binding fails on a null view.
        return new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nutrition_plans_weight, parent, false));
    }
}
