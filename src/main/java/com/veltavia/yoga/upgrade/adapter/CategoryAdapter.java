/*
 * Binds parallel lists of category ids and names to horizontal cards, each showing a localized
 * name and a cover image from the app's assets. Both lists are read by the same position, and the
 * item count comes from the id list alone, so the name list must be at least as long.
 */
package com.veltavia.yoga.upgrade.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.LocaleStrings;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Loaded once in the constructor and applied to every bound name.
     */
    private final Typeface boldTypeface;

    private ArrayList<String> categoryIds;
    private ArrayList<String> categoryNames;
    /**
     * Holds the id of the most recent bind; each bind overwrites it.
     */
    String currentCategoryId;

    public CategoryAdapter(Context context, ArrayList<String> ids, ArrayList<String> categoryNames){

        this.context = context;
        this.categoryIds = ids;
        this.categoryNames = categoryNames;

        context.getResources();
        Typeface.createFromAsset(context.getAssets(),
                "fonts/BebasNeue_Bold.ttf");
        this.boldTypeface
                = Typeface.createFromAsset(context.getAssets(),
                "fonts/sfBold.otf");
    }
    @Override
    public int getItemCount() {
        return categoryIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        currentCategoryId = categoryIds.get(position);
        final CategoryViewHolder catHolder = (CategoryViewHolder) holder;
        catHolder.coverView.setTag(position);
        // The lookup key wraps the name, so cat_name_15n becomes classcat_name_15nKey.
        catHolder.nameView.setText(LocaleStrings.getLocalizedString(context,"class"+categoryNames.get(position)+"Key"));
        // The image path is built from the id: id 15 gives imag_type/b15_.png in the assets.
        Uri uri = Uri.parse("file:///android_asset/imag_type/b" + currentCategoryId + "_" + ".png");
        RequestBuilder<Drawable> coverRequest = Glide.with(catHolder.itemView.getContext())
                .load(uri)
                .centerCrop();

        // When a recycled view gets a new load, Glide cancels any earlier load still pending for
        // that view.
        coverRequest.into(catHolder.coverView);
        catHolder.nameView.setTypeface(boldTypeface);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extra_category, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Looks up the cover and name views once per inflated item, so binds reuse them without
     * searching the layout again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverView;
        private TextView nameView;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_extra);
            nameView = itemView.findViewById(R.id.name_cat);
        }
    }
}
