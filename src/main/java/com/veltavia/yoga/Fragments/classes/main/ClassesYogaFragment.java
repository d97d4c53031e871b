/*
 * Shows the yoga class categories in a horizontal list and routes each card's two buttons.
 * onCreate builds the ClassCategory model, presenter, context and PrefsHelper; onViewCreated binds
 * views, creates the adapter and asks the presenter to load. showClasses fills the adapter and
 * then applies a daily lock. A card's main button opens a difficulty dialog or a workout player,
 * and its show-poses link opens the exercise list. While AppConfig.isLoaded is false, ids 4 and up
 * and every show-poses tap show the upgrade screen instead. UpgradePlaceholder events arrive over
 * EventBus between onStart and onStop.
 */
package com.veltavia.yoga.Fragments.classes.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.Fragments.classes.difficulty.ClassesDifficultyFragment;
import com.veltavia.yoga.Fragments.classes.exercise_classes.ExerciseClassesFragment;
import com.veltavia.yoga.Fragments.classes.main.adapters.ClassesYogaAdapter;
import com.veltavia.yoga.Fragments.classes.main.selection.ClassesPresenter;
import com.veltavia.yoga.Fragments.classes.main.selection.ClassesView;
import com.veltavia.yoga.Fragments.classes.util.CenterZoomLayoutManager;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.R;
import com.veltavia.yoga.util.DateFormatter;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.ClassCategory;
import com.veltavia.yoga.my_class.PrefsHelper;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.upgrade.callback.UpgradePlaceholder;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassesYogaFragment extends Fragment implements ClassesView {

    @BindView(R.id.recyclerClasses)
    RecyclerView recyclerClasses;
    @BindView(R.id.textView4)
    TextView titleClasses;
    @BindView(R.id.buttonAction)
    ImageButton buttonAction;
    @BindView(R.id.actionBackMenu)
    Button backToMain;

    private ClassesPresenter presenter;
    private ClassCategory classesModel;
    private ClassesYogaAdapter adapter;
    private ClassesDifficultyFragment difficultyFragment;
    private PrefsHelper preferences;
    private Context context;

    /**
     * Opens the difficulty dialog for the category id with the fixed arguments 0 and false, keeps
     * it in difficultyFragment and shows it under the tag transition_difficulty.
     */
    private void showDifficulty(int classType) {
        FragmentManager fm = getParentFragmentManager();
        difficultyFragment = ClassesDifficultyFragment.newInstance(classType, 0, false);
        difficultyFragment.show(fm, "transition_difficulty");
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) getActivity().onBackPressed();
    }

    public static ClassesYogaFragment newInstance() {
        Bundle args = new Bundle();
        ClassesYogaFragment fragment = new ClassesYogaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selector_classes_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // context and presenter are assigned in onCreate, and this method depends on both.
        adapter = new ClassesYogaAdapter(context, this);

        CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerClasses.setLayoutManager(layoutManager);
        recyclerClasses.setAdapter(adapter);

        titleClasses.setText(R.string.classes);
        backToMain.setOnClickListener(this::onBackClicked);
        buttonAction.setVisibility(View.GONE);

        // showClasses uses adapter, so any call back from load into showClasses depends on the
        // adapter created above.
        presenter.load();

        // Locks the host activity to portrait once the view exists; the call is skipped when
        // detached.
        if (getActivity() != null) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showClasses(ArrayList<ClassCategory> classes) {
        adapter.setClasses(classes);
        checkLockDays();
    }

    /**
     * Adds, rather than replaces, the upgrade screen over R.id.fragment with slide animations
     * under back-stack name frag_upgrade, only while AppConfig.isLoaded is false. Any exception,
     * such as committing after state is saved, is dropped.
     */
    public void showSubscribe(){
        try {
            if (!AppConfig.isLoaded) {
                RedesigneSubscribe upgradeActivity = RedesigneSubscribe.newInstance(true);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down,  0, R.anim.slide_down);
                transaction.add(R.id.fragment, upgradeActivity);
                transaction.addToBackStack("frag_upgrade");
                transaction.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Main button handler. Ids below 4 open the difficulty dialog unless the adapter lock is set,
     * which leads to showSubscribe instead. Ids 4 and up start the workout player when
     * AppConfig.isLoaded; otherwise they show the upgrade screen.
     */
    @Override
    public void updateItem(int index, ClassCategory classes) {
        recyclerClasses.smoothScrollToPosition(index);
        if (classes.id < 4) {
            if (adapter.isLocked()) {
                showSubscribe();
            } else showDifficulty(classes.id);

        } else {
            if (!AppConfig.isLoaded) {
                showSubscribe();
            } else {
                /*start player workout for classes, with key "KEY_ID_TYPE" = 3 */
                Intent intent = new Intent(getActivity(), PlayerWorkoutActivity.class);
                // Sends the adapter position plus one, not classes.id, e.g. position 4 sends 5; it
                // matches the category id only while the list holds ids 1, 2, 3 and onward in
                // order.
                intent.putExtra("KEY_ID_CLASSES", index + 1);
                intent.putExtra("KEY_ID_TYPE", 3);
                startActivity(intent);
                // overridePendingTransition must come right after startActivity to animate this
                // switch.
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        }
    }

    /**
     * Show-poses handler; the adapter shows the link only for ids above 3. When
     * AppConfig.isLoaded, it replaces R.id.fragment with the exercise list for position plus one
     * and type 3, under the back-stack name frag_type_classes so that Back returns here.
     */
    @Override
    public void addItem(int index, ClassCategory classes) {
        recyclerClasses.smoothScrollToPosition(index);
        if (!AppConfig.isLoaded) {
            showSubscribe();
        } else {
            ExerciseClassesFragment detail = ExerciseClassesFragment.newInstance(index + 1, 3, true);
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, detail);
            transaction.addToBackStack("frag_type_classes");
            transaction.commit();
        }
    }

    /**
     * Everything onViewCreated needs is built here, which runs before it; ClassCategory gets
     * getContext() before the same context is stored in the field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classesModel = new ClassCategory(getContext());
        presenter = new ClassesPresenter(this, classesModel);
        context = getContext();
        preferences = new PrefsHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each UpgradePlaceholder posted while registered and goes through
     * the same isLoaded check in showSubscribe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSubscribe(UpgradePlaceholder message) {
        showSubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Compares today's date from DateFormatter with the lock_workout preference. The lock is set
     * only when that string is non-empty, differs from today and AppConfig.isLoaded is false, so a
     * value saved today leaves cards open and one from any other day locks them. getStringPref
     * must return non-null, since length() is called on it.
     */
    public void checkLockDays() {
        String result = new DateFormatter().format(Calendar.getInstance().getTime());
        String date = preferences.getStringPref(getContext(), "lock_workout");
        if (date.length() != 0 && !result.equals(date) && !AppConfig.isLoaded) {
            Log.e("LockDays", "Bad!!! want to lock ");
            adapter.setLocked(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps exactly one registration while
        // started; EventBus throws if a subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
