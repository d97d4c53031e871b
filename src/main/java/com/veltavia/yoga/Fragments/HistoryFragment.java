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

/**
 * Lists the distinct history dates. Swiping deletes a date; tapping opens HistoryDetailsFragment
 * for that date.
 */
public class HistoryFragment extends Fragment {

    HistoryUndoAdapter adapter;
    DynamicListView historyList;
    Button menuButton;
    HistoryDao database;
    ArrayList<String> dates;
    private Typeface typeface;

    /**
     * Positions arrive sorted high to low. Each delete therefore leaves the lower positions still
     * pointing at the same rows.
     */
    private void removeItems(final ViewGroup parent, final int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
            adapter.deleteItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void b1(Bundle savedInstanceState) {
        super.b1(savedInstanceState);
        database= new HistoryDao();
        dates = new ArrayList<>();
        dates = database.getDistinctDates(R());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag4_more_history, container, false);

        TextView actionTitle = (TextView) view.findViewById(R.id.textView4);
        actionTitle.setText(s0().getString(R.string.log));
        actionTitle.setAllCaps(false);

        typeface = Typeface.createFromAsset(Y().getAssets(), "fonts/sfBlack.otf");
        actionTitle.setTypeface(typeface);



        menuButton = view.findViewById(R.id.actionBackMenu);
        menuButton.setBackgroundResource(R.drawable.ic_baseline_menu);
        menuButton.setOnClickListener(view1 -> MainYoga_new.drawerLayout.H(Gravity.LEFT));

        ImageButton shareButton = (ImageButton) view.findViewById(R.id.buttonAction);
        // The share action is INVISIBLE rather than gone, so it still takes its space in the
        // action bar layout.
        shareButton.setVisibility(View.INVISIBLE);

         historyList = (DynamicListView) view.findViewById(R.id.another_list);

        // The adapter and the click handler both index into dates. A row's position must therefore
        // equal its index in dates.
        adapter = new HistoryUndoAdapter(R(), R.layout.item_history_data, dates);

        final f.f.a.a swipeUndoAdapter = new com.nhaarman.listviewanimations.itemmanipulation.d.e.a(adapter, R(), this::removeItems);

        swipeUndoAdapter.k(historyList);

        historyList.setAdapter(swipeUndoAdapter);

        historyList.b();

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                Fragment frag = new HistoryDetailsFragment();

                // The "date" key matches the key looked up in HistoryDetailsFragment. The click
                // position is used directly as an index into dates.
                args.putString("date", dates.get(position));
                frag.j2(args);

                FragmentTransaction fragmentTransaction = m0().l();
                // Records "frag_hist_det" on the back stack so Back returns to this list.
                fragmentTransaction.r(R.id.fragment, frag);
                fragmentTransaction.addToBackStack("frag_hist_det");
                fragmentTransaction.j();
            }
        });

        // Portrait is requested on every view creation and again in onConfigurationChanged, so a
        // rotation is turned back to portrait.
        R().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return view;
    }

    @Override
    public void g1() {
        super.g1();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        R().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void r1() {
        super.r1();
    }

    @Override
    public void w1() {
        super.w1();
    }

}
