/*
 * Lists the exercises of one day and reports taps on them to the listener by position. Each row
 * shows a title, a duration in seconds, the exercise's order number and a preview image from the
 * assets. setExercises replaces the whole list and redraws it. The title comes from
 * ExerciseTimerHelper by exercise id. A videoName ending in "1" marks the second side of an
 * exercise and adds an extra label to the title.
 */
package com.veltavia.yoga.Fragments.plans.adapters;

import android.content.Context;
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
import com.veltavia.yoga.Fragments.plans.viewmodel.OnExerciseClickListener;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public class ExerciseDayAdapter extends RecyclerView.Adapter<ExerciseDayAdapter.ViewHolderExercise> {

    private final OnExerciseClickListener listener;
    private final ArrayList<YogaClass> exercises = new ArrayList<>();
    ExerciseTimerHelper nameFormatter;
    private final Context context;
    /**
     * Length of one difficulty unit in milliseconds, AppConfig.PREVIEW_LIMIT seconds.
     */
    private int unitMillis = AppConfig.PREVIEW_LIMIT * 1000;

    public ExerciseDayAdapter(Context context, OnExerciseClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.nameFormatter = new ExerciseTimerHelper(context);
    }

    @NonNull
    @Override
    public ViewHolderExercise onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exercise_plan, parent, false);
        return new ViewHolderExercise(view);
    }

    public void setExercises(ArrayList<YogaClass> items) {
        this.exercises.clear();
        this.exercises.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderExercise holder, int position) {
        // lastChar needs a non-empty videoName; for "121" it returns "1".
        String lastChar = lastChar(exercises.get(position).videoName);
        YogaClass yogaClass = exercises.get(position);

        // A failure in the name lookup is caught, so the duration, count and image of the row are
        // still bound.
        try {
            if (lastChar.equals("1")) {
                String titleName = nameFormatter.getExerciseName(yogaClass.exerciseId) + " " + context.getString(R.string.secondSideKey);

                holder.nameExercise.setText(titleName);
            } else {

                holder.nameExercise.setText(nameFormatter.getExerciseNameString(yogaClass.exerciseId));
            }
        } catch (Exception e) {
        }

        // Shown in whole seconds: 90500 ms becomes "90" followed by the seconds label.
        long duration = getDurationMillis(position);
        String durationText = duration / 1000 + " " +
                context.getResources().getString(R.string.secondsKey);

        try {
            holder.desc.setText(durationText);
        } catch (Exception e) {
        }

        // The number shown is the exercise's own order field, not its position in this list.
        String counterText = String.valueOf(yogaClass.order);
        holder.count.setText(counterText);

        // The path is built from videoName, e.g. "12" loads prev_exerc_img_n/exercise12n.jpg, with
        // rounding of radius 200.
        Glide.with(holder.itemView.getContext())
                                .load(Uri.parse("file:///android_asset/prev_exerc_img_n/exercise" +
                                        yogaClass.videoName + "n.jpg"))
                                .centerCrop()
                .apply(new RequestOptions().transform(new RoundedCorners(200)))
                                .into(holder.img);

                holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

                /**
                 * A non-zero difficulty counts units of unitMillis; otherwise group is taken as
                 * minutes. Difficulty 3 gives 3 * unitMillis, and difficulty 0 with group 2 gives
                 * 120000 ms.
                 */
                private long getDurationMillis(int position){
                        // Calculate duration in milliseconds
                        return exercises.get(position).difficulty != 0
                                        ? exercises.get(position).difficulty * unitMillis
                                        : exercises.get(position).group * 60 * 1000;
                }

                private void onItemClick(int position, View view){
                        listener.onExerciseClick(position);
                }

                @NonNull
                private String lastChar(String text){
                        return text.substring(text.length() - 1);
                }

                public class ViewHolderExercise extends RecyclerView.ViewHolder{
                        @BindView(R.id.title) TextView nameExercise;
                        @BindView(R.id.count) TextView count;
                        @BindView(R.id.image_exercices) ImageView img;
                        @BindView(R.id.textView3) TextView desc;

                        public ViewHolderExercise(@NonNull View itemView){
                                super(itemView);
                                ButterKnife.bind(this, itemView);
                        }
                }
        }
