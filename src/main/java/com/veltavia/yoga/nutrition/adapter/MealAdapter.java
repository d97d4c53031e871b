/*
 * Binds MealItem rows into cards that show a localized title, a numbered meal label built from the
 * row's 1-based position, and a cover image from the app assets. Each card's click handler reads
 * the position tag set at bind time and reports that row's meal id, with the same numbered label,
 * to the MealClickListener.
 */
package com.veltavia.yoga.nutrition.adapter;

import android.content.Context;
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
import com.veltavia.yoga.nutrition.listener.MealClickListener;
import com.veltavia.yoga.nutrition.model.MealItem;

import java.util.ArrayList;

public class MealAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MealItem> meals;
    private MealClickListener listener;
    private MealItem meal;
    /**
     * meal and countText are scratch values overwritten on each bind.
     */
    String countText;

    public MealAdapter(Context context, ArrayList<MealItem> meals, MealClickListener listener) {
        this.context = context;
        this.meals = meals;
        context.getResources();
        this.listener = listener;
    }

    public class MealViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, countView;
        private ImageView imageView;

        public MealViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            countView = view.findViewById(R.id.count_meal);
            imageView = view.findViewById(R.id.meal_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the label from the tag instead of reusing countText, which holds
                    // only the last bound row's label; tag 0 gives the label for meal 1.
                    listener.onMealClick(meals.get((int) titleView.getTag()).mealId, LocaleStrings.getLocalizedFormat(context, "meal", (int) titleView.getTag() + 1));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.meal = meals.get(position);
        // Position 0 is labeled with number 1, position 1 with 2, and so on, so labels follow list
        // order, not meal ids.
        countText = LocaleStrings.getLocalizedFormat(context, "meal", (position + 1));
        MealViewHolder mealViewHolder = (MealViewHolder) holder;
        mealViewHolder.titleView.setTag(position);
        mealViewHolder.imageView.setTag(position);
        mealViewHolder.countView.setTag(position);
        mealViewHolder.titleView.setText(LocaleStrings.getLocalizedString(context, meal.title));
        mealViewHolder.countView.setText(countText);
        Glide.with(holder.itemView.getContext())
                .load(Uri.parse("file:///android_asset/coverMeal/" + meal.image)).centerCrop()
                .into(mealViewHolder.imageView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item_meal_in_day layout must hold the title, count_meal and meal_img views.
        return new MealViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal_in_day, parent, false));
    }
}
