/*
 * Shows a workout's exercises as a portrait timeline. Each row has a title, a localized
 * description, an order number and a round preview image, and connector lines above and below are
 * colored to show progress. setItems and setCurrentPosition each redraw all rows, so the line
 * colors always reflect the current position. A tap only reports the row's position to the
 * listener; the marked row changes only through setCurrentPosition.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.veltavia.yoga.Fragments.player_workout.viewmodel.WorkoutPositionListener;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

public class ExerciseListPortAdapter extends RecyclerView.Adapter<ExerciseListPortAdapter.ViewHolderExercise> {
	private final WorkoutPositionListener listener;

	private final ArrayList<YogaClass> items = new ArrayList<>();
	private int currentPosition = 0;
	private final Context context;
	ExerciseTimerHelper textHelper;


	public ExerciseListPortAdapter(Context context, WorkoutPositionListener recyclerListener) {
		this.context = context;
		this.listener = recyclerListener;
		textHelper = new ExerciseTimerHelper(context);
	}

	public class ViewHolderExercise extends RecyclerView.ViewHolder {

		@BindView(R.id.title)
		TextView nameExercise;

		@BindView(R.id.count)
		TextView count;

		@BindView(R.id.image_exercices)
		ImageView img;

		@BindView(R.id.lineTop)
		View lineTop;

		@BindView(R.id.lineBottom)
		View lineBottom;

		@BindView(R.id.textView3)
		TextView desc;


		public ViewHolderExercise(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	private void onItemClick(int position, View view) {
		listener.onPositionChanged(position);
	}

	/**
	 * Throws on an empty or null videoName, because the call below sits outside any try.
	 */
	private String lastChar(String original) {
		return original.substring(original.length() - 1);
	}

	@Override
	public ViewHolderExercise onCreateViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_port_exercise, parent, false);
		return new ViewHolderExercise(v);
	}

	@Override
	public void onBindViewHolder(ViewHolderExercise holder, final int position) {
		final String lastChar = lastChar(items.get(position).videoName);
		final YogaClass currentItem = items.get(position);
		String exerciseName = "";
		String description = "";
		// A video name ending in "1" marks the second side, so the name gets the secondSideKey
		// suffix.
		if (lastChar.equals("1")) {
			try {
				exerciseName = textHelper.getExerciseName(currentItem.exerciseId) + " " + context.getString(R.string.secondSideKey);
				holder.nameExercise.setText(exerciseName);
			} catch (Exception ignored) {
			}
		}
		else {
			try {
				exerciseName = textHelper.getExerciseNameString(currentItem.exerciseId);
				holder.nameExercise.setText(exerciseName);
			} catch (Exception ignored) {
			}
		}

		// The description is looked up under "exerciseDescription" plus the exercise id, for
		// example "exerciseDescription7". If the lookup fails, the exception is swallowed and the
		// recycled view keeps its old text.
		try {
			description = textHelper.getLocalizedByKey("exerciseDescription" + currentItem.exerciseId);
			holder.desc.setText(description);
		} catch (Exception ignored) {
		}


		String countString = String.valueOf(currentItem.order);
		holder.count.setText(countString);

		String imageName = "prev_exerc_img_n/exercise" + currentItem.videoName + "n.jpg";
		// A 200 px corner radius rounds the preview far more than the landscape row's 20 px.
		Glide.with(holder.itemView.getContext())
				.load(Uri.parse("file:///android_asset/" + imageName)).centerCrop()
				.apply(new RequestOptions().transform(new RoundedCorners(200)))
				.into(holder.img);


		// The lambda captures the bind-time position, which stays correct because every change
		// rebinds every row.
		holder.itemView.setOnClickListener(view -> {
			onItemClick(position, view);
		});

		holder.nameExercise.setTextColor(currentPosition == position ? Color.parseColor("#f9747d") : Color.BLACK);
		holder.count.setTextColor(currentPosition == position ? Color.parseColor("#f9747d") : Color.parseColor("#aab9d1"));

		// The first row has nothing above it, so its top line is hidden. INVISIBLE is used so the
		// line still keeps its space in the layout.
		holder.lineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		// The top line is pink when currentPosition >= position. With currentPosition 2, rows 0 to
		// 2 get a pink top line and row 3 gets a grey one.
		holder.lineTop.setBackgroundColor(currentPosition < position ? Color.parseColor("#aab9d1") : Color.parseColor("#FA7CA4"));
		// The bottom line is pink only when currentPosition > position. With currentPosition 2,
		// the line below row 2 stays grey, so the fill stops at the current row.
		holder.lineBottom.setBackgroundColor(currentPosition <= position ? Color.parseColor("#aab9d1") : Color.parseColor("#FA7CA4"));
		// The last row hides its bottom line. In a one-item list, row 0 hides both lines.
		holder.lineBottom.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	/**
	 * Copies the caller's elements into this adapter's own list and redraws every row.
	 */
	public void setItems(ArrayList<YogaClass> programItems) {
		items.clear();
		items.addAll(programItems);
		notifyDataSetChanged();
	}

	/**
	 * No bounds check is made; an out-of-range value colors every line by comparison alone and
	 * marks no row.
	 */
	public void setCurrentPosition(int position) {
		currentPosition = position;
		notifyDataSetChanged();
	}
}
