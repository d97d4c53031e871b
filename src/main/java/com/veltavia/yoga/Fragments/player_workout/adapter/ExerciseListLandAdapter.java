/*
 * Shows a workout's exercises as landscape rows. setItems replaces the list and setCurrentPosition
 * marks one row; both redraw every row through notifyDataSetChanged. onBindViewHolder builds each
 * row's title, order number, preview image, duration in seconds and a Now/Next label, and colors
 * the current row differently. A tap only reports the row's position to the listener; the adapter
 * changes its marked row only when someone calls setCurrentPosition. ExerciseTimerHelper supplies
 * the localized exercise names and descriptions.
 */
package com.veltavia.yoga.Fragments.player_workout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.veltavia.yoga.Fragments.player_workout.viewmodel.WorkoutPositionListener;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public class ExerciseListLandAdapter extends RecyclerView.Adapter<ExerciseListLandAdapter.ViewHolderExercise> {
	private final Context context;
	private final WorkoutPositionListener listener;

	/**
	 * Milliseconds per difficulty unit: AppConfig.PREVIEW_LIMIT seconds times 1000, multiplied by
	 * an item's difficulty in getDurationMillis.
	 */
	private int msPerUnit = AppConfig.PREVIEW_LIMIT * 1000;

	private final ArrayList<YogaClass> items = new ArrayList<>();
	private int currentPosition = 0;
	private ExerciseTimerHelper textHelper;


	public ExerciseListLandAdapter(Context context, WorkoutPositionListener listener) {
		this.context = context;
		this.listener = listener;
		textHelper = new ExerciseTimerHelper(context);
	}


	@Override
	public ViewHolderExercise onCreateViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_land_exercise, parent, false);

		return new ViewHolderExercise(v);
	}

	/**
	 * A nonzero difficulty gives difficulty * msPerUnit; zero difficulty falls back to group
	 * minutes. For example, difficulty 0 and group 2 give 2 * 60 * 1000 = 120000 ms, shown as
	 * "120" plus the seconds label.
	 */
	private long getDurationMillis(int position) {
		return items.get(position).difficulty != 0 ?
				items.get(position).difficulty * msPerUnit : items.get(position).group * 60 * 1000;
	}

	private void onItemClick(int position, View view){
		listener.onPositionChanged(position);
	}

	/**
	 * Needs a non-null, non-empty string: for "" the start index is -1 and substring throws. The
	 * call in onBindViewHolder is outside the try, so the exception is not caught there.
	 */
	private String lastChar(String original) {
		return original.substring(original.length() - 1);
	}

	@Override
	public void onBindViewHolder(ViewHolderExercise holder, final int position) {

		final String lastChar = lastChar(items.get(position).videoName);
		final YogaClass currentItem = items.get(position);
		// Failures in the name lookup are swallowed; the title then keeps whatever text the
		// recycled holder last had.
		try {
			String exerciseName = "";
			// A video name ending in "1" marks the second side of an exercise, so the name gets
			// the secondSideKey suffix.
			if (lastChar.equals("1")) {
				exerciseName = textHelper.getExerciseName(currentItem.exerciseId) + " " + context.getString(R.string.secondSideKey);
				holder.nameExercise.setText(exerciseName);
			}
			else {
				exerciseName = textHelper.getExerciseNameString(currentItem.exerciseId);
				holder.nameExercise.setText(exerciseName);
			}
		} catch (Exception ignored) {
		}
		String countString = String.valueOf(currentItem.order);
		holder.count.setText(countString);

		String imageName = "prev_exerc_img_n/exercise" + currentItem.videoName + "n.jpg";

		Glide.with(holder.itemView.getContext())
				.load(Uri.parse("file:///android_asset/" + imageName)).centerCrop()
				.apply(new RequestOptions().transform(new RoundedCorners(20)))
				.into(holder.img);

		// The lambda captures the bind-time position. This stays correct because setItems and
		// setCurrentPosition rebind every row.
		holder.itemView.setOnClickListener(view -> {
			onItemClick(position, view);
		});

		// Integer division drops any leftover milliseconds, so 90500 ms shows as "90".
		String duration = getDurationMillis(position) / 1000 + " " + context.getResources().getString(R.string.secondsKey);
		holder.secondWorkNext.setText(duration);

		// Only the row at currentPosition reads "Now". Every other row, before or after it, reads
		// "Next".
		String currentTxtStr = currentPosition == position ? "Now" : "Next";
		holder.currentTxt.setText(currentTxtStr);
		holder.currentTxt.setTextColor(currentPosition == position ? Color.parseColor("#f9747d") : Color.BLACK);

		holder.count.setTextColor(currentPosition == position ? Color.parseColor("#f9747d") : Color.parseColor("#aab9d1"));
		holder.mainBackground.setBackgroundColor(currentPosition == position ? Color.parseColor("#0cfa7ca4") : Color.WHITE);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	/**
	 * Copies the caller's elements into this adapter's own list, so later changes to the caller's
	 * list do not show until setItems is called again.
	 */
	public void setItems(ArrayList<YogaClass> programItems) {
		items.clear();
		items.addAll(programItems);
		notifyDataSetChanged();
	}

	/**
	 * No bounds check: a position outside the list leaves no row marked as current.
	 */
	public void setCurrentPosition(int position) {
		currentPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * The fields are filled by ButterKnife.bind in the constructor, through the matching
	 * _ViewBinding class.
	 */
	public class ViewHolderExercise extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_next_exercise)
		TextView nameExercise;

		@BindView(R.id.count)
		TextView count;

		@BindView(R.id.image_exercices)
		ImageView img;

		@BindView(R.id.secondWorkNext)
		TextView secondWorkNext;

		@BindView(R.id.textView13)
		TextView currentTxt;

		@BindView(R.id.mainBackground)
		ConstraintLayout mainBackground;


		public ViewHolderExercise(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
