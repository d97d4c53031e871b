/*
 * Lists history entries as plain strings in a swipe-to-dismiss list with undo support. getView
 * shows each string in an item_history_data row. getUndoView supplies the item_history_data_undo
 * row, and getUndoClickView finds its undo button. deleteItem passes the entry's string to a
 * background task that deletes all history stored under that date, then removes the entry from the
 * list.
 */
package com.veltavia.yoga.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.HistoryDao;

import java.util.ArrayList;

/**
 * Adapter for the history list
 * Each row shows the title of one history entry
 */
public class HistoryUndoAdapter extends ArrayAdapter<String> implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter {
    Context context;
    /**
     * Each string is both the row text and the date key used to delete that entry's history.
     */
    ArrayList<String> items;
    View currentRow;

    @SuppressWarnings("unchecked")
    public HistoryUndoAdapter(Context context, int textViewResourceId, ArrayList<String> items) {

        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getUndoClickView(View undoView) {
        return undoView.findViewById(R.id.undo_row_undobutton);
    }

    @Override
    public View getUndoView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_history_data_undo, parent, false);
        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * Caches the title view of a row inflated in getView.
     */
    private class UndoRowViewHolder {
        TextView titleView;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    // Used for deleting items
    public void deleteItem(int position) {

        // The string is read before removal, because items.remove shifts every later entry down
        // one index.
        new UndoDeleteTask(context, items.get(position)).execute();

        items.remove(position);
    }

    // Used for deleting items
    public class UndoDeleteTask extends AsyncTask<Void, Void, Void> {

        String date;
        Context context;
        HistoryDao historyDatabase = new HistoryDao();

        public UndoDeleteTask(Context context, String date) {

            this.date = date;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Runs on the AsyncTask background thread, deleting by the removed entry's string used
            // as the date.
            historyDatabase.deleteHistoryByDate(context, date);

            return null;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentRow = convertView;
        UndoRowViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Normal rows use item_history_data, while getUndoView builds rows from
            // item_history_data_undo.
            currentRow = inflater.inflate(R.layout.item_history_data, null);
            holder = new UndoRowViewHolder();
            holder.titleView = currentRow.findViewById(R.id.title);

            currentRow.setTag(holder);

        } else {
            // Reuses the holder stored in the tag when this row was first inflated.
            holder = (UndoRowViewHolder) convertView.getTag();
        }


        holder.titleView.setText(items.get(position));
        return currentRow;


    }


}
