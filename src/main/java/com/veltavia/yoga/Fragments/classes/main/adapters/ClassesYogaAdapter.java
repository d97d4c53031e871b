/*
 * Renders class category cards and forwards their two taps to a ClassesView, each with the adapter
 * position and the category: the main button goes to updateItem and the show-poses link to
 * addItem. Titles and descriptions come from ExerciseTimerHelper by keys built from the category
 * name, and images come from the app assets by id. A locked flag set by the fragment adds a lock
 * icon to otherwise open cards. Ids above 3 always show the icon unless AppConfig.isLoaded.
 */
package com.veltavia.yoga.Fragments.classes.main.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.veltavia.yoga.Fragments.classes.main.selection.ClassesView;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.ClassCategory;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;

import java.util.ArrayList;

public class ClassesYogaAdapter extends RecyclerView.Adapter<ClassesYogaAdapter.ViewHolderClass> {

    /**
     * Replaced, not mutated, by setClasses; it starts empty so getItemCount is 0 before data
     * arrives.
     */
    private ArrayList<ClassCategory> classes = new ArrayList<>();
    private ClassesView listener;
    private ExerciseTimerHelper textHelper;
    /**
     * Changed only through setLocked; the fragment reads it back through isLocked to block the
     * difficulty dialog.
     */
    private boolean locked;

    public ClassesYogaAdapter(Context context, ClassesView listener) {
        this.listener = listener;
        this.textHelper = new ExerciseTimerHelper(context);
    }

    private void onNextClick(int position, ClassCategory category, View view) {
        listener.updateItem(position, category);
    }

    private void onShowPosesClick(int position, ClassCategory category, View view) {
        listener.addItem(position, category);
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classes_yoga, parent, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {
        ClassCategory classes = this.classes.get(position);
        // Keys are class + name + Key and class + name + DescriptionKey, so a category named Hatha
        // asks for classHathaKey and classHathaDescriptionKey.
        holder.titleClasses.setText(textHelper.getLocalizedByKey("class" + classes.name + "Key"));
        holder.descClasses.setText(textHelper.getLocalizedByKey("class" + classes.name + "DescriptionKey"));

        /*load images for classes from assets. */
        RequestBuilder<Drawable> glideRequest = Glide
                .with(holder.itemView.getContext())
                .load(Uri.parse("file:///android_asset/imag_type/" + "b" + classes.id + "_n.jpg"))
                .centerCrop();
        glideRequest.into(holder.imageClass);

        // With isLoaded false, id 2 shows the icon only when locked is set, while id 5 always
        // shows it; with isLoaded true, any id shows it only when locked is set. Both states are
        // set explicitly because recycled rows keep their last visibility.
        if (classes.id <= 3 || AppConfig.isLoaded) {
            holder.locked.setVisibility(View.INVISIBLE);
            if (locked) {
                holder.locked.setVisibility(View.VISIBLE);
            }
        } else holder.locked.setVisibility(View.VISIBLE);

        // The show-poses link exists only for ids above 3, the same ids the fragment sends to the
        // exercise list.
        holder.showPoses.setVisibility(classes.id <= 3 ? View.GONE :  View.VISIBLE);

        // The listeners capture the position and category at bind time; a rebind replaces them.
        holder.nextQuery.setOnClickListener(view -> onNextClick(position, classes, view));
        holder.showPoses.setOnClickListener(view -> onShowPosesClick(position, classes, view));
    }

    /**
     * Copies the list so later changes to the caller's list do not reach the adapter; a null
     * argument throws from the ArrayList constructor.
     */
    public void setClasses(ArrayList<ClassCategory> classes) {
        this.classes = new ArrayList<>(classes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    /**
     * Redraws every card so the lock icon follows the new value at once.
     */
    public void setLocked(boolean lock) {
        this.locked = lock;
        notifyDataSetChanged();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Holds the six views of one item_classes_yoga card, filled by ButterKnife.bind in the
     * constructor.
     */
    public class ViewHolderClass extends RecyclerView.ViewHolder {

        @BindView(R.id.imageClass)
        ImageView imageClass;
        @BindView(R.id.locked)
        ImageView locked;
        @BindView(R.id.titleClasses)
        TextView titleClasses;
        @BindView(R.id.descClasses)
        TextView descClasses;
        @BindView(R.id.nextQuery)
        Button nextQuery;
        @BindView(R.id.showPoses)
        TextView showPoses;

        public ViewHolderClass(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
