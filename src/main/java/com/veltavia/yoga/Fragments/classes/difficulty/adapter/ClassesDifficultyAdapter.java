/*
 * Draws one card per ClassCategory. Each card's texts come from ExerciseTimerHelper lookups, using
 * keys built from the category name. Both buttons on a card forward their clicks to the
 * DifficultyView listener with the card's adapter position and its category. The adapter does no
 * navigation itself, and it holds its own list, which only setItems replaces.
 */
package com.veltavia.yoga.Fragments.classes.difficulty.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.Fragments.classes.difficulty.presenter.DifficultyView;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ClassCategory;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;

import java.util.ArrayList;

public class ClassesDifficultyAdapter extends RecyclerView.Adapter<ClassesDifficultyAdapter.ViewHolderDifficulty> {

    //Models
    private final ArrayList<ClassCategory> items = new ArrayList<>();
    private ExerciseTimerHelper helper;
    private DifficultyView listener;


    public ClassesDifficultyAdapter(Context context, DifficultyView listener) {
        this.listener = listener;
        this.helper = new ExerciseTimerHelper(context);
    }


    //Actions
    private void onStartWorkoutClick(final int position, final ClassCategory category, View view) {
        listener.openPlayerWorkout(position, category);
    }

    private void onShowPosesClick(final int position, final ClassCategory category, View view) {
        listener.openExerciseClasses(position, category);
    }

    //Setting items
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<ClassCategory> items) {
        // The old items are cleared and the new ones copied into the final list, so later changes
        // to the caller's list are not seen here.
        this.items.clear();
        this.items.addAll(items);
        // Every card is rebound, which also refreshes the positions captured by the click lambdas.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderDifficulty onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderDifficulty(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dificulty_classes, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolderDifficulty holder, @SuppressLint("RecyclerView") final int position) {
        final ClassCategory category = items.get(position);
        // Shows category.id, not the adapter position.
        holder.countDifficulty.setText(String.valueOf(category.id));
        // For a name N, the three lookups use the keys levelNKey, levelNTitleKey and
        // levelNDescriptionKey.
        holder.typeClass.setText(helper.getLocalizedByKey("level" + category.name + "Key"));
        holder.descriptionFirst.setText(helper.getLocalizedByKey("level" + category.name + "TitleKey"));
        holder.descriptionSecond.setText(helper.getLocalizedByKey("level" + category.name + "DescriptionKey"));
        // The position is captured at bind time; setItems rebinds every card, so it stays in step
        // after a list change.
        holder.startWorkout.setOnClickListener(v -> onStartWorkoutClick(position, category, v));
        holder.showPoses.setOnClickListener(v -> onShowPosesClick(position, category, v));
    }

    public class ViewHolderDifficulty extends RecyclerView.ViewHolder {

        //Bind Views
        @BindView(R.id.countDifficulty)
        TextView countDifficulty;
        @BindView(R.id.typeClass)
        TextView typeClass;
        @BindView(R.id.descriptionFirst)
        TextView descriptionFirst;
        @BindView(R.id.descriptionSecond)
        TextView descriptionSecond;
        @BindView(R.id.nextQuery)
        Button startWorkout;
        @BindView(R.id.showPoses)
        TextView showPoses;

        public ViewHolderDifficulty(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
