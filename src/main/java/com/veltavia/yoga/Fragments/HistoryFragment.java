/*
 * Lists every date that has workout history and lets the user swipe a date away or tap it to see
 * that day's details. onCreate loads the distinct dates once. onCreateView builds the screen and
 * wraps the adapter in a swipe-undo decorator that reports dismissed rows to removeItems. A tap
 * opens HistoryDetailsFragment with the tapped date as its "date" argument.
 */
package com.veltavia.yoga.Fragments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.adapters.HistoryUndoAdapter;
import com.veltavia.yoga.my_class.HistoryDao;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {

    HistoryUndoAdapter adapter;
    DynamicListView historyList;
    Button menuButton;
    HistoryDao database;
    ArrayList<String> dates;
    private Typeface typeface;

    /**
     * Runs once a swiped date is dismissed rather than undone; positions come largest first, so
     * deleting one leaves the remaining positions valid.
     */
    private void removeItems(final ViewGroup parent, final int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
            adapter.deleteItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database= new HistoryDao();
        // Dates are read when the fragment is created, not each time its view is rebuilt on
        // returning from the detail screen.
        dates = database.getDistinctDates(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag4_more_history, container, false);

        TextView actionTitle = view.findViewById(R.id.textView4);
        actionTitle.setText(getResources().getString(R.string.log));
        actionTitle.setAllCaps(false);

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/sfBlack.otf");
        actionTitle.setTypeface(typeface);



        menuButton = view.findViewById(R.id.actionBackMenu);
        menuButton.setBackgroundResource(R.drawable.ic_baseline_menu);
        // The menu button opens the navigation drawer kept in a static field of MainYoga_new, so
        // that activity must have set it before a tap.
        menuButton.setOnClickListener(view1 -> MainYoga_new.drawerLayout.openDrawer(Gravity.LEFT));

        ImageButton shareButton = view.findViewById(R.id.buttonAction);
        shareButton.setVisibility(View.INVISIBLE);

         historyList = view.findViewById(R.id.another_list);

        // The click handler reads dates by clicked position, relying on the same order this
        // adapter is given.
        adapter = new HistoryUndoAdapter(getActivity(), R.layout.item_history_data, dates);

        final com.nhaarman.listviewanimations.BaseAdapterDecorator swipeUndoAdapter = new com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter(adapter, getActivity(), this::removeItems);

        swipeUndoAdapter.setAbsListView(historyList);

        historyList.setAdapter(swipeUndoAdapter);

        historyList.enableSimpleSwipeUndo();

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                Fragment frag = new HistoryDetailsFragment();

                // The detail screen reads this "date" argument. Replacing the container and adding
                // the transaction to the back stack lets back return to this list.
                args.putString("date", dates.get(position));
                frag.setArguments(args);

                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment, frag);
                fragmentTransaction.addToBackStack("frag_hist_det");
                fragmentTransaction.commit();
            }
        });

        // Portrait is requested here and again on every configuration change below.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
