/*
 * Builds the Explore screen and routes taps on its options to other screens. onCreate creates the
 * ExplorePresenter. onViewCreated then binds the views, sets up the menu and reminder buttons,
 * attaches an adapter with an empty list and asks the presenter to load categories, which arrive
 * through showCategories. The adapter reports a tapped option back through openCategory, which
 * picks a fragment by the option's id and swaps it into the R.id.fragment container with a
 * back-stack entry, so Back returns here.
 */
package com.veltavia.yoga.Fragments.explore;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.Fragments.PosesFragment;
import com.veltavia.yoga.Fragments.classes.main.ClassesYogaFragment;
import com.veltavia.yoga.Fragments.explore.adapter.AdapterOptionYoga;
import com.veltavia.yoga.Fragments.explore.model.ExploreOption;
import com.veltavia.yoga.Fragments.explore.presenter.ExplorePresenter;
import com.veltavia.yoga.Fragments.explore.presenter.ExploreView;
import com.veltavia.yoga.Fragments.player_audio.list.ListSongFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.DebouncedClickListener;
import com.veltavia.yoga.nutrition.NutritionPlansFragment;
import com.veltavia.yoga.reminder.ReminderFragment;

import java.util.ArrayList;

public class SelectOptionFragment extends Fragment implements ExploreView {

    @BindView(R.id.buttonAction)
    ImageButton buttonAction;
    @BindView(R.id.recyclerOption)
    RecyclerView recyclerOption;
    @BindView(R.id.textView4)
    TextView titleFragment;
    @BindView(R.id.actionBackMenu)
    Button menuButton;
    private AdapterOptionYoga adapter;
    private ExplorePresenter presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every view field used below is null until it is filled
        // from the inflated layout.
        ButterKnife.bind(this, view);
        menuButton.setBackgroundResource(R.drawable.ic_baseline_menu);
        menuButton.setOnClickListener(v -> {
            // The drawer is reached through the static drawerLayout field on MainYoga_new and
            // opens from the left edge.
            MainYoga_new.drawerLayout.openDrawer(Gravity.LEFT);
        });

        buttonAction.setBackgroundResource(R.drawable.ic_notification);
        buttonAction.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Replaces this screen with the reminder screen under back-stack name
                // frag_dificulty, so Back brings the Explore screen back.
                ReminderFragment reminderFragment = new ReminderFragment();
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, reminderFragment);
                transaction.addToBackStack("frag_dificulty");
                transaction.commit();
            }
        });

        // Starts with an empty list so the RecyclerView has an adapter before data arrives.
        // Because it exists before loadCategories runs, a callback to showCategories during that
        // call finds it ready.
        adapter = new AdapterOptionYoga(getContext(), new ArrayList<>(), this);
        recyclerOption.setAdapter(adapter);
        // presenter is set only in onCreate, so onCreate must have run before this line.
        presenter.loadCategories();
        titleFragment.setText("Explore");


        if (getActivity() != null) {
            // Skipped when the fragment has no host activity, since getActivity() then returns
            // null.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


    }


    /**
     * Called by the presenter with the loaded options; the adapter copies them and redraws every
     * row.
     */
    @Override
    public void showCategories(ArrayList<ExploreOption> options) {
        adapter.setOptions(options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ExplorePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selector_option_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void openCategory(ExploreOption option) {

        FragmentTransaction transaction;
        Fragment fragment = null;
        // Ids 0 to 5 each map to one screen. For example, id 3 opens ListSongFragment with the
        // presenter's meditation tracks titled Meditation, and ids 4 and 5 do the same for
        // relaxation and sleep. Any other id leaves fragment null, so nothing is committed.
        switch (option.getId()) {
            case 0:
                fragment = new PosesFragment();
                break;
            case 1:
                fragment = ClassesYogaFragment.newInstance();
                break;
            case 2:
                fragment = new NutritionPlansFragment();
                break;
            case 3:
                fragment = ListSongFragment.newInstance(presenter.getMeditationTracks(), "Meditation");
                break;
            case 4:
                fragment = ListSongFragment.newInstance(presenter.getRelaxationTracks(), "Relaxation");
                break;
            case 5:
                fragment = ListSongFragment.newInstance(presenter.getSleepTracks(), "Sleep");
                break;
        }

        if (fragment != null) {
            transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, fragment);
            transaction.addToBackStack("frag_explorer");
            transaction.commit();
        }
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
