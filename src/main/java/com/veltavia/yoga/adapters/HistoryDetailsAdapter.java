/*
 * Shows the exercises of one history entry in a swipe-to-dismiss list with undo support, mixing
 * header rows with exercise rows. A row whose date field equals "header" is a header and shows its
 * timeDone text. Any other row shows the exercise name, its number from the parallel counts list,
 * a duration parsed from timeDone as milliseconds, and a preview image loaded from assets by
 * Glide. removeItem starts a background delete for the row's identifiers under this adapter's
 * date. It then drops the row from both items and counts, so the two lists stay aligned by index.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.HistoryDao;

import java.util.ArrayList;

/**
 * Adapter for the history details list
 * Generates the list of exercises that user done, with header rows
 *
 */
public class HistoryDetailsAdapter extends ArrayAdapter<HistoryDao> implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter {

    Context context;
    ArrayList<HistoryDao> items;
    View currentRow;
    ExerciseTimerHelper nameFormatter;
    /**
     * Parallel to items: counts.get(i) is the number shown for items.get(i), so every removal must
     * hit both lists at the same index.
     */
    ArrayList<Integer> counts;
    /**
     * The history date passed to every delete task this adapter starts.
     */
    String date;

    @SuppressWarnings("unchecked")
    public HistoryDetailsAdapter(Context context, int textViewResourceId, ArrayList<HistoryDao> items,
                                 ArrayList<Integer> headers, ArrayList<Integer> counts, String date) {

        super(context, textViewResourceId, items);
        // The lists are kept by reference, so removals in removeItem also change the caller's
        // lists.
        this.items = items;
        this.context = context;
        this.counts = counts;
        this.date = date;
        nameFormatter = new ExerciseTimerHelper(context);
    }

    // The view in the undo row that restores the item
    @Override
    public View getUndoClickView(View undoView) {
        return undoView.findViewById(R.id.undo_row_undobutton);
    }

    // Construct the undo view that is needed when the item is deleted;
    // header rows use the header layout
    @Override
    public View getUndoView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // A new undo view is built only when none is passed in; a recycled view is returned as is,
        // with its title left unchanged.
        if (convertView == null) {
            if (!items.get(position).date.equals("header")) {
                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                view = layoutInflater.inflate(R.layout.item_history_details_undo, parent, false);
            } else {
                final LayoutInflater layoutInflater = LayoutInflater.from(context);
                view = layoutInflater.inflate(R.layout.item_history_details_header, parent, false);
            }
            // Both the undo and header layouts are read for title2; if it is absent, the
            // NullPointerException is swallowed and the title keeps its inflated text.
            TextView title = view.findViewById(R.id.title2);
            try {
                title.setText(items.get(position).timeDone);
            } catch (Exception e) {
            }
        } else {
            view = convertView;
        }
        return view;
    }

    @Override
    public HistoryDao getItem(int position) {
        return items.get(position);
    }

    /**
     * Pads each part to two digits and adds an "hh:" prefix only when at least one whole hour is
     * present. For example, 3725000 ms gives "01:02:05" and 125000 ms gives "02:05".
     */
    public String formatDuration(long millis) {
        long hours, minutes, seconds;
        String hour, min, sec;
        hours = millis / 3600000L;
        if (hours < 10) {
            hour = "0" + hours;
        } else {
            hour = "" + hours;
        }
        minutes = millis / 60000L % 60;
        if (minutes < 10) {
            min = "0" + minutes;
        } else {
            min = "" + minutes;
        }
        seconds = millis / 1000L % 60;
        if (seconds < 10) {
            sec = "0" + seconds;
        } else {
            sec = "" + seconds;
        }
        return (hours > 0 ? hour + ":" : "") + min + ":" + sec;
    }

    /**
     * Removes the given position and starts the AsyncTask that deletes it from the db
     */
    public void removeItem(int position) {

        // Values are read before the row is removed. The three arguments fill the task's
        // exerciseId, classesCategoryId and difficultyCategoryId slots in order.
        new DeleteDetailsTask(context, date, items.get(position).difficultyCategory, items.get(position).exerciseId, items.get(position).classesCategory).execute();

        // Remove from the underlying data
        items.remove(position);
        // ArrayList.remove(int) removes by index, not by Integer value, which keeps counts aligned
        // with items.
        counts.remove(position);


    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // return the total number of view types. this value should be at least one
        return 2;
    }

    /**
     * Type 1 marks header rows and 0 marks exercise rows, both below getViewTypeCount's 2; a row
     * with a null date throws here.
     */
    @Override
    public int getItemViewType(int position) {
        // return a value between 0 and (getViewTypeCount - 1)
        return (items.get(position).date.equals("header")) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentRow = convertView;
        int type = getItemViewType(position);

        HistoryDetailsViewHolder holder = null;

        // inflate the layout according to the view type
        if (currentRow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {

                case 1:
                    currentRow = inflater.inflate(R.layout.item_history_details_header, null);
                    holder = new HistoryDetailsViewHolder();
                    // Header holders fill only titleView; the other fields stay null, which is why
                    // binding below is split by type.
                    holder.titleView = currentRow.findViewById(R.id.title2);
                    break;

                case 0:
                    currentRow = inflater.inflate(R.layout.item_history_details, null);
                    holder = new HistoryDetailsViewHolder();
                    holder.titleView = currentRow.findViewById(R.id.title);

                    holder.imageView = currentRow.findViewById(R.id.image_exercices);

                    holder.countView = currentRow.findViewById(R.id.count);

                    holder.progressBar = currentRow.findViewById(R.id.progressWheel);

                    holder.durationView = currentRow.findViewById(R.id.textView3);
                    break;


            }
            currentRow.setTag(holder);
        } else {
            holder = (HistoryDetailsViewHolder) currentRow.getTag();
        }
        switch (type) {

            case 0:
                holder.titleView.setText(nameFormatter.getExerciseNameString(items.get(position).difficultyCategory));
                holder.countView.setText(String.valueOf(counts.get(position)));
                // For exercise rows, timeDone holds a millisecond count as text, and parseLong
                // throws NumberFormatException on anything non-numeric. For header rows, the same
                // field holds the heading text.
                long timeInLong = Long.parseLong(items.get(position).timeDone);
                holder.durationView.setText(formatDuration(timeInLong));
                holder.progressBar.setSecondaryProgress(87);
                // The asset path is built from difficultyCategory, so a value of 12 loads
                // prev_exerc_img_n/exercise12_0n.jpg. The image is centre-cropped, then given
                // RoundedCorners(200).
                com.bumptech.glide.Glide.with(context).load(Uri.parse("file:///android_asset/prev_exerc_img_n/exercise" + items.get(position).difficultyCategory + "_0n.jpg")).centerCrop()
                        .apply(new com.bumptech.glide.request.RequestOptions().transform(new RoundedCorners(200)))
                        .into(holder.imageView);
                break;
            case 1:

                holder.titleView.setText(items.get(position).timeDone);
                Log.e("Hist", "Hist ==>" + items.get(position).timeDone);

                break;
        }
        return currentRow;

    }

    private class HistoryDetailsViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView countView;
        TextView durationView;
        ProgressBar progressBar;
    }

    // Used for deleting items
    public class DeleteDetailsTask extends AsyncTask<Void, Void, Void> {

        String date;
        Context context;
        /**
         * Each task gets its own HistoryDao, used only inside doInBackground.
         */
        HistoryDao database = new HistoryDao();
        int exerciseId;
        int classesCategoryId;
        int difficultyCategoryId;

        /**
         * Constructs the AsyncTask
         */
        public DeleteDetailsTask(Context context, String date, int exerciseId, int classesCategoryId, int difficultyCategoryId) {

            this.date = date;
            this.exerciseId = exerciseId;
            this.classesCategoryId = classesCategoryId;
            this.difficultyCategoryId = difficultyCategoryId;
            this.context = context;
        }

        // Deletes the removed item from the database
        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs on AsyncTask's background thread with the values fixed in the constructor; it
            // returns null and has no onPostExecute, so the list is not told when the delete
            // finishes.
            database.deleteHistoryData(context, exerciseId, classesCategoryId, difficultyCategoryId, date);

            return null;
        }


    }


}
