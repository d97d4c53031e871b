package com.veltavia.yoga.Fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.PreferenceStore;

/**
 * This class provides a user the ability to choose whether he is man or woman
 * The config are defaulted to woman
 */

@SuppressWarnings("ConstantConditions")
public class ChooseGenderFragment extends Fragment {

    View rootView;

    @BindView(R.id.nextQuery) Button nextStep;
    @BindView(R.id.manTraining) LinearLayout manTraining;
    @BindView(R.id.womanTraining) LinearLayout womanTraining;

    boolean firstLaunch;

    /**
     * LevelTrainingFragment reads the same key. 0 means man and 1 means woman, with 1 as the
     * default.
     */
    String genderKey = "KEY_CHOOSE_GENDER";

    private PreferenceStore preferences;
    private int savedGender;
    private Vibrator vibrator;

    private void onWomanClicked(View view) {
        saveGender(1);
    }

    /**
     * On first launch the flow continues to the terms screen; otherwise it goes to the training
     * place screen.
     */
    private void onNextClicked(View view) {
        if (firstLaunch) {
            openTermsFragment();
        } else {
            openPlaceYourTraining();
        }
    }

    /**
     * The argument key is spelled firstLunch, and b1 reads the same string, so change both
     * together.
     */
    public static ChooseGenderFragment newInstance(boolean firstLunch) {

        Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLunch);
        ChooseGenderFragment fragment = new ChooseGenderFragment();
        fragment.j2(args);
        return fragment;
    }

    private void openTermsFragment() {
        TermsAndSplashFragment termsAndSplashFragment = TermsAndSplashFragment.newInstance(firstLaunch);

        v fragmentManager = m0().l();
        fragmentManager
                .u(R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                ).r(R.id.fragment, termsAndSplashFragment).h("terms_splash").j();
        vibrate();
    }

    private void openPlaceYourTraining() {

        PlaceYourTrainingFragment placeYourTrainingFragment;
        placeYourTrainingFragment = PlaceYourTrainingFragment.newInstance(firstLaunch);
        v fragmentManager = m0().l();
        fragmentManager
                .u(R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                ).r(R.id.fragment, placeYourTrainingFragment).h("place_your_training").j();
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
     * Keeps exactly one option selected and stores the choice immediately. A value other than 0 or
     * 1 clears both options but is still stored.
     */
    private void saveGender(int gender) {

        manTraining.setSelected(false);
        womanTraining.setSelected(false);

        switch (gender) {
            case 0:
                manTraining.setSelected(true);
                break;
            case 1:
                womanTraining.setSelected(true);
                break;
        }
        preferences.putInt(genderKey, gender);
        vibrate();
    }

    /**
     * Consumes back only on key-down. On first launch, back is consumed without navigating, so
     * this screen cannot be left that way.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!firstLaunch) {
                goBack();
            }
            return true;
        }
        return false;
    }

    private void onManClicked(View view) {
        saveGender(0);
    }

    @Override
    public void A1(View view, Bundle savedInstanceState) {
        super.A1(view, savedInstanceState);
        ButterKnife.c(this, view);

        rootView = view;
        // The view needs focus for the key listener set in w1 to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        manTraining.setOnClickListener(this::onManClicked);
        womanTraining.setOnClickListener(this::onWomanClicked);
        nextStep.setOnClickListener(this::onNextClicked);
        // Applies the stored or default choice, which also writes it back and vibrates.
        saveGender(savedGender);

    }

    @Override
    public void b1(Bundle savedInstanceState) {
        super.b1(savedInstanceState);
        Bundle arguments = W();
        if (arguments != null) {
            firstLaunch = arguments.getBoolean("firstLunch");
        }

        if (R() != null) {
            vibrator = (Vibrator) R().getSystemService(Context.VIBRATOR_SERVICE);
        }
        AppConfig.logViewAppeared("Choose Gender");
        preferences = new PreferenceStore(Y());
    }

    @Override
    public View f1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // preferences is created in b1, so b1 must have run before this.
        savedGender = preferences.getInt(genderKey, 1);
        return inflater.inflate(R.layout.choose_gender_layout, container, false);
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
        rootView.setOnKeyListener(this::onBackKey);
    }

    public void goBack() {
        m0().X0("more", 1);
    }
}
