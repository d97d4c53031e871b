/*
 * List adapter for exercises. Each row shows the exercise's preview image, localized name,
 * description and number, and the selected row gets a red title and a highlighted arrow.
 * selectedPosition starts at -1 and is kept in step by two paths: highlightItem restyles the
 * visible new and old rows directly, and getView applies the same styling whenever a row is bound
 * or recycled. This adapter handles no clicks, so highlightItem must be called from outside, after
 * setListView.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.Exercise;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;

import java.util.ArrayList;

public class ExerciseAdapter extends ArrayAdapter<Exercise> {
	int selectedPosition = -1;

	ListView listView;
	View currentView;

	public void highlightItem(int position) {
		int viewType = getItemViewType(position);

		try {
			// The adapter position minus the first visible position gives the child index. An
			// off-screen row, or a listView that was never set, makes the lookup fail, and the
			// catch leaves the styling to the next getView.
			final View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
			RelativeLayout arrow = view.findViewById(R.id.arrow);

			TextView title = view.findViewById(R.id.title);
			int color= context.getResources().getColor(R.color.color_progress_bar_red);
			title.setTextColor(color);
			arrow.setBackgroundResource(R.drawable.ic_arrow_next_);
		} catch (Exception e) {}

		// The old row is reset to black with the plain arrow only when the selection moves. With
		// selectedPosition -1 no child is found, and the catch skips the reset.
		if (position != selectedPosition) {
			try{
				final View prevView = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
				TextView prevTitle = prevView
						.findViewById(R.id.title);
				RelativeLayout prevArrow = prevView.findViewById(R.id.arrow);
				int color= context.getResources().getColor(R.color.black);
				prevTitle.setTextColor(color);
				prevArrow.setBackgroundResource(R.drawable.ic_arrow_next);
			}catch (Exception e){}
		}

		// Updated after both restyles so the reset above still targets the previous row.
		selectedPosition = position;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	ArrayList<Exercise> items;
	Context context;

	ExerciseTimerHelper nameFormatter;

	public ExerciseAdapter(Context context, int textViewResourceId, ArrayList<Exercise> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.nameFormatter = new ExerciseTimerHelper(context);
	}

	class ExerciseViewHolder {
		ImageView imageView;
		TextView titleView;
		ProgressBar progressBar;
		TextView countView;
		TextView descriptionView;
		RelativeLayout arrowLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentView = convertView;
		ExerciseViewHolder viewHolder;

		// There is only one view type, so any recycled view holds an ExerciseViewHolder in its
		// tag.
		if (currentView == null) {
			LayoutInflater li = LayoutInflater.from(getContext());
			currentView = li.inflate(R.layout.item_yoga, null);

			viewHolder = new ExerciseViewHolder();
			viewHolder.imageView = currentView.findViewById(R.id.image_exercices);

			viewHolder.titleView = currentView.findViewById(R.id.title);
			RelativeLayout base = currentView.findViewById(R.id.baza);
			viewHolder.progressBar = currentView
					.findViewById(R.id.progressWheel);

			viewHolder.countView = currentView.findViewById(R.id.count);
			viewHolder.descriptionView = currentView.findViewById(R.id.textView3);
			viewHolder.arrowLayout = currentView.findViewById(R.id.arrow);

			currentView.setTag(viewHolder);
		} else {
			viewHolder = (ExerciseViewHolder) convertView.getTag();
		}

		// Both branches set the colour and the arrow, because a recycled row may still show the
		// other state.
		if (selectedPosition == position) {
			int color= context.getResources().getColor(R.color.color_progress_bar_red);
			viewHolder.titleView.setTextColor(color);
			viewHolder.arrowLayout.setBackgroundResource(R.drawable.ic_arrow_next_);}
		else{
			int color= context.getResources().getColor(R.color.black);
			viewHolder.titleView.setTextColor(color);
			viewHolder.arrowLayout.setBackgroundResource(R.drawable.ic_arrow_next);
		}



		viewHolder.progressBar.setSecondaryProgress(87);
		viewHolder.titleView.setText(this.nameFormatter
				.getExerciseNameString(items.get(position).exerciseId));
		viewHolder.countView.setText("" + items.get(position).position);
		// The description is fetched by the key exerciseDescription followed by the id, so id 12
		// gives exerciseDescription12.
		String descriptionText = this.nameFormatter.getLocalizedByKey("exerciseDescription" + items.get(position).exerciseId);
		viewHolder.descriptionView.setText(descriptionText);

		// The asset path is built from the id, so id 12 loads prev_exerc_img_n/exercise12_0n.jpg.
		// The image is centre-cropped and rounded with a corner radius of 200.
		Glide
				.with(this.context)
				.load(Uri.parse("file:///android_asset/prev_exerc_img_n/exercise" + items.get(position).exerciseId + "_0n.jpg"))
				.centerCrop()
				.apply(new RequestOptions().transform(new RoundedCorners(200)))
				.into(viewHolder.imageView);

		return currentView;
	}
}
