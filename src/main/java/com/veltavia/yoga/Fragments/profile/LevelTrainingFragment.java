/*
 * Lets the user pick beginner, medium or advanced training, stored as 0, 1 or 2 under
 * KEY_LEVEL_TRAINING_YOGA, default 0. onCreate makes the PreferenceStore and reads the firstLunch
 * argument and the vibrator. onCreateView reads the saved level and the gender value
 * ChooseGenderFragment stores. onViewCreated binds views, loads the woman image for gender 1 and
 * the man image otherwise, wires clicks and reapplies the level. Next opens TrainingGoalFragment,
 * and the back button pops to the place_your_level entry.
 */
package com.veltavia.yoga.Fragments.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.PreferenceStore;

public class LevelTrainingFragment extends Fragment {
    /**
     * ButterKnife.bind fills these in onViewCreated, so they stay package-visible.
     */
    @BindView(R.id.nextQuery) Button nextStep;
    @BindView(R.id.toBack) ImageView toBack;
    @BindView(R.id.beginnerTraining) LinearLayout beginnerTraining;
    @BindView(R.id.mediumTraining) LinearLayout mediumTraining;
    @BindView(R.id.advancedTraining) LinearLayout advancedTraining;
    @BindView(R.id.imageLevel) ImageView imageLevel;

    /**
     * Level to highlight, read from the store in onCreateView.
     */
    private int savedLevel = 0;
    /**
     * Only the value 1 picks the woman image; any other value shows the man image.
     */
    private int savedGender;

    String genderKey = "KEY_CHOOSE_GENDER";
    private PreferenceStore preferences;
    private Vibrator vibrator;
    /**
     * From the firstLunch argument and passed on to TrainingGoalFragment.
     */
    private boolean firstLaunch;

    private void onAdvancedClicked(View view) {
        saveLevel(2);
    }

    private void onNextClicked(View view) {
        openTrainingGoal();
    }

    private void onBackClicked(View view) {
        goBack();
    }

    /**
     * The argument key is spelled firstLunch, and onCreate reads the same string, so change both
     * together.
     */
    public static LevelTrainingFragment newInstance(boolean firstLunch) {

        Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLunch);

        LevelTrainingFragment fragment = new LevelTrainingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openTrainingGoal() {

        TrainingGoalFragment trainingGoalFragment = TrainingGoalFragment.newInstance(firstLaunch);
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Replaces the fragment container with slide animations and records the training_goal back
        // stack entry.
        transaction
                .setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                ).replace(R.id.fragment, trainingGoalFragment).addToBackStack("training_goal").commit();
        vibrate();
    }

    /**
     * 10 ms pulse; any exception, including one from a null vibrator, is ignored.
     */
    private void vibrate() {
        try {
            vibrator.vibrate(10);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears all three highlights, then selects one; other values leave none selected yet are
     * still stored. Each call writes the preference and vibrates, including the one at the end of
     * onViewCreated.
     */
    private void saveLevel(int level) {
        beginnerTraining.setSelected(false);
        mediumTraining.setSelected(false);
        advancedTraining.setSelected(false);

        switch (level) {
            case 0:
                beginnerTraining.setSelected(true);
                break;
            case 1:
                mediumTraining.setSelected(true);
                break;
            case 2:
                advancedTraining.setSelected(true);
                break;
        }

        preferences.putInt("KEY_LEVEL_TRAINING_YOGA", level);
        vibrate();
    }

    private void onBeginnerClicked(View view) {
        saveLevel(0);
    }

    private void onMediumClicked(View view) {
        saveLevel(1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Glide loads the image from the app assets and center-crops it into imageLevel.
        if (savedGender == 1) {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/woman_level.png")).centerCrop().into(imageLevel);
        } else {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/man_level.png"))
                    .centerCrop()
                    .into(imageLevel);
        }

        beginnerTraining.setOnClickListener(this::onBeginnerClicked);
        mediumTraining.setOnClickListener(this::onMediumClicked);
        advancedTraining.setOnClickListener(this::onAdvancedClicked);

        nextStep.setOnClickListener(this::onNextClicked);
        toBack.setOnClickListener(this::onBackClicked);
        saveLevel(savedLevel);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first, because onCreateView reads from it.
        preferences = new PreferenceStore(getContext());

        Bundle arguments = getArguments();
        if (arguments != null) {
            firstLaunch = arguments.getBoolean("firstLunch");
        }
        if (getActivity() != null) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        AppConfig.logViewAppeared("Level");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // preferences is created in onCreate, so onCreate must have run before these reads.
        savedGender = preferences.getInt(genderKey, 1);
        savedLevel = preferences.getInt("KEY_LEVEL_TRAINING_YOGA", 0);
        return inflater.inflate(R.layout.level_your_training, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void goBack() {
        // Pops every entry down to and including the one named place_your_level.
        getParentFragmentManager().popBackStack("place_your_level", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
