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
import androidx.fragment.app.v;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.b;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.PreferenceStore;

public class LevelTrainingFragment extends Fragment {
    @BindView(R.id.nextQuery) Button nextStep;
    @BindView(R.id.toBack) ImageView toBack;
    @BindView(R.id.beginnerTraining) LinearLayout beginnerTraining;
    @BindView(R.id.mediumTraining) LinearLayout mediumTraining;
    @BindView(R.id.advancedTraining) LinearLayout advancedTraining;
    @BindView(R.id.imageLevel) ImageView imageLevel;

    private int savedLevel = 0;
    private int savedGender;

    /**
     * ChooseGenderFragment writes the same key; only the value 1 picks the woman image.
     */
    String genderKey = "KEY_CHOOSE_GENDER";
    private PreferenceStore preferences;
    private Vibrator vibrator;
    private boolean firstLaunch;

    private void onAdvancedClicked(View view) {
        saveLevel(2);
    }

    /**
     * Always moves on to the training goal screen, passing firstLaunch along.
     */
    private void onNextClicked(View view) {
        openTrainingGoal();
    }

    private void onBackClicked(View view) {
        goBack();
    }

    /**
     * The argument key is spelled firstLunch, and b1 reads the same string, so change both
     * together.
     */
    public static LevelTrainingFragment newInstance(boolean firstLunch) {

        Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLunch);

        LevelTrainingFragment fragment = new LevelTrainingFragment();
        fragment.j2(args);
        return fragment;
    }

    private void openTrainingGoal() {

        TrainingGoalFragment trainingGoalFragment = TrainingGoalFragment.newInstance(firstLaunch);
        v fragmentManager = m0().l();
        fragmentManager
                .u(R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                ).r(R.id.fragment, trainingGoalFragment).h("training_goal").j();
        vibrate();
    }

    /**
     * Any exception is swallowed, so a vibrator left null when no context was available simply
     * skips the buzz.
     */
    private void vibrate() {
        try {
            vibrator.vibrate(10);
        } catch (Exception ignored) {
        }
    }

    /**
     * Selects one of three rows and stores the level immediately: 0 is beginner, 1 medium, 2
     * advanced. Any other value clears all rows but is still stored.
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
    public void A1(View view, Bundle savedInstanceState) {
        super.A1(view, savedInstanceState);
        ButterKnife.c(this, view);

        // Any gender value other than 1 shows the man image.
        if (savedGender == 1) {
            b.u(this)
                    .s(Uri.parse("file:///android_asset/images_profile/woman_level.png")).c().D0(imageLevel);
        } else {
            b.u(this)
                    .s(Uri.parse("file:///android_asset/images_profile/man_level.png"))
                    .c()
                    .D0(imageLevel);
        }

        beginnerTraining.setOnClickListener(this::onBeginnerClicked);
        mediumTraining.setOnClickListener(this::onMediumClicked);
        advancedTraining.setOnClickListener(this::onAdvancedClicked);

        nextStep.setOnClickListener(this::onNextClicked);
        toBack.setOnClickListener(this::onBackClicked);
        // Applies the stored level (default 0), which also writes it back and vibrates.
        saveLevel(savedLevel);

    }

    @Override
    public void b1(Bundle savedInstanceState) {
        super.b1(savedInstanceState);
        preferences = new PreferenceStore(Y());

        Bundle arguments = W();
        if (arguments != null) {
            firstLaunch = arguments.getBoolean("firstLunch");
        }
        if (R() != null) {
            vibrator = (Vibrator) R().getSystemService(Context.VIBRATOR_SERVICE);
        }

        AppConfig.logViewAppeared("Level");
    }

    @Override
    public View f1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // preferences is created in b1, so b1 must have run before these reads.
        savedGender = preferences.getInt(genderKey, 1);
        savedLevel = preferences.getInt("KEY_LEVEL_TRAINING_YOGA", 0);
        return inflater.inflate(R.layout.level_your_training, container, false);
    }

    @Override
    public void g1() {
        super.g1();
    }

    @Override
    public void r1() {
        super.r1();
    }

    @Override
    public void w1() {
        super.w1();
    }

    public void goBack() {
        m0().X0("place_your_level", 1);
    }
}
