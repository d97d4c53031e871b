/*
 * Shows yoga exercises in a RecyclerView, one item_yoga row per YogaClass, and reports row taps to
 * an ExerciseClassesView by position. setExercises replaces the held list and redraws everything.
 * onBindViewHolder gets each row's title and description from ExerciseTimerHelper by exercise id
 * and uses the order number as the counter. It also loads a rounded preview picture from the app
 * assets, with the file name built from the video name.
 */
package com.veltavia.yoga.Fragments.classes.exercise_classes.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.veltavia.yoga.Fragments.classes.exercise_classes.presenter.ExerciseClassesView;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public class ExerciseClassesAdapter extends RecyclerView.Adapter<ExerciseClassesAdapter.ViewHolderExercise> {

    ExerciseTimerHelper textHelper;
    private final ArrayList<YogaClass> exercises = new ArrayList<>();
    private final ExerciseClassesView listener;
    private final Context context;

    public ExerciseClassesAdapter(Context context, ExerciseClassesView listener) {
        this.context = context;
        this.listener = listener;
        textHelper = new ExerciseTimerHelper(context);
    }

    private void onItemClick(int position, View view) {
        listener.onExerciseClicked(position);
    }

    /**
     * Returns the final character of word; an empty videoName makes substring throw
     * StringIndexOutOfBoundsException here, before any try block in onBindViewHolder is reached.
     */
    private String lastCharacter(String word) {
        return word.substring(word.length() - 1);
    }

    @Override
    public ViewHolderExercise onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga, parent, false);
        return new ViewHolderExercise(view);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until the next call; a null argument throws from addAll.
     */
    public void setExercises(ArrayList<YogaClass> exercises) {
        this.exercises.clear();
        this.exercises.addAll(exercises);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public void onBindViewHolder(ViewHolderExercise holder, int position) {

        // A videoName ending in "1" marks a second-side row: its title is getExerciseName plus a
        // space and the secondSideKey string, while any other ending uses getExerciseNameString
        // alone.
        String lastChar = lastCharacter(exercises.get(position).videoName);
        YogaClass yogaClass = exercises.get(position);

        // Any exception from the name lookup is dropped, so a recycled row keeps the title it
        // showed before.
        try {
            if (lastChar.equals("1"))
                holder.nameExercise.setText(textHelper.getExerciseName(yogaClass.exerciseId) + " " + context.getString(R.string.secondSideKey));
            else
                holder.nameExercise.setText(textHelper.getExerciseNameString(yogaClass.exerciseId));
        } catch (Exception ignored) {}

        // The key is exerciseDescription followed by the id, e.g. id 7 asks for
        // exerciseDescription7; on failure the previous text stays, as with the title.
        try {
            holder.desc.setText(textHelper.getLocalizedByKey("exerciseDescription" + yogaClass.exerciseId));
        } catch (Exception ignored) {}

        holder.count.setText(String.valueOf(yogaClass.order));
        // The asset path is prev_exerc_img_n/exercise + videoName + n.jpg, so videoName 5 loads
        // exercise5n.jpg; RoundedCorners takes its 200 as a corner radius in pixels.
        RequestBuilder<Drawable> glideRequest = Glide
                .with(holder.itemView.getContext())
                .load(Uri.parse("file:///android_asset/prev_exerc_img_n/" + "exercise" + yogaClass.videoName + "n.jpg"))
                .apply(new RequestOptions().transform(new RoundedCorners(200)))
                .centerCrop();
        glideRequest.into(holder.img);

        // The lambda captures the position at bind time, which becomes the index passed to
        // onExerciseClicked; each rebind replaces it.
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    /**
     * Holds the four views of one item_yoga row, filled by ButterKnife.bind in the constructor.
     */
    public class ViewHolderExercise extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView nameExercise;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.image_exercices)
        ImageView img;
        @BindView(R.id.textView3)
        TextView desc;

        public ViewHolderExercise(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
