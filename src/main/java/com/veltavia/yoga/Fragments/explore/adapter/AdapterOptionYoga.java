/*
 * Shows each ExploreOption as a row with its name and a cover image, and reports taps to the
 * ExploreView. The list starts as whatever the constructor receives and is replaced wholesale by
 * setOptions. onBindViewHolder reads the list by position, loads the cover from the app's assets
 * with Glide, and attaches a click handler that calls openCategory for that row's option.
 */
package com.veltavia.yoga.Fragments.explore.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.veltavia.yoga.Fragments.explore.model.ExploreOption;
import com.veltavia.yoga.Fragments.explore.presenter.ExploreView;
import com.veltavia.yoga.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterOptionYoga extends RecyclerView.Adapter<AdapterOptionYoga.ViewHolderOption> {

    private ExploreView listener;
    private List<ExploreOption> options;

    public AdapterOptionYoga(Context context, List<ExploreOption> options, ExploreView listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(AdapterOptionYoga.ViewHolderOption holder, int position) {
        ExploreOption option = options.get(position);
        holder.nameOption.setText(option.getName());

        Uri cover = Uri.parse("file:///android_asset/cover/" + option.getCoverImage());
        RequestBuilder glideRequest = Glide.with(holder.itemView.getContext()).load(cover).centerCrop();
        // Corners are rounded with a 30-pixel radius.
        glideRequest.apply(new RequestOptions().transform(new RoundedCorners(30))).into(holder.imageOption);
        // The handler is set on every bind, so a recycled row always reports the option it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            this.notifyOptionClicked(option, v);
        });
    }

    @Override
    public AdapterOptionYoga.ViewHolderOption onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_yoga, parent, false);
        return new ViewHolderOption(view);
    }

    private void notifyOptionClicked(ExploreOption option, View v) {
        listener.openCategory(option);
    }

    public void setOptions(List<ExploreOption> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter, then
        // redraws all rows since no finer change is known.
        this.options = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public class ViewHolderOption extends RecyclerView.ViewHolder {

        @BindView(R.id.imageOption)
        ImageView imageOption;
        @BindView(R.id.nameOption)
        TextView nameOption;

        public ViewHolderOption(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
