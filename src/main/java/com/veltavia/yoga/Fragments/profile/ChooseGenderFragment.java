/*
 * Lets the user pick one of two training options, stored as an int under genderKey: 0 for
 * manTraining and 1 for womanTraining, default 1. onCreate reads the firstLunch argument, the
 * vibrator and the store, and onCreateView reads the saved value. onViewCreated then binds views,
 * wires clicks and reapplies that value, and onResume attaches the back-key listener. The next
 * button leads to TermsAndSplashFragment on first launch and to PlaceYourTrainingFragment
 * otherwise.
 */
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

    /**
     * Kept so onResume can attach the key listener to it.
     */
    View rootView;

    /**
     * ButterKnife.bind fills these views in onViewCreated, which is why they are not private.
     */
    @BindView(R.id.nextQuery) Button nextStep;
    @BindView(R.id.manTraining) LinearLayout manTraining;
    @BindView(R.id.womanTraining) LinearLayout womanTraining;

    /**
     * From the firstLunch argument; false when no arguments were set.
     */
    boolean firstLaunch;

    /**
     * Same key LevelTrainingFragment reads to choose its image.
     */
    String genderKey = "KEY_CHOOSE_GENDER";

    private PreferenceStore preferences;
    /**
     * Read in onCreateView, default 1, and applied in onViewCreated.
     */
    private int savedGender;
    /**
     * Null when onCreate found no activity; the catch in vibrate covers that case.
     */
    private Vibrator vibrator;

    private void onWomanClicked(View view) {
        saveGender(1);
    }

    /**
     * Both routes pass firstLaunch on to the next screen.
     */
    private void onNextClicked(View view) {
        if (firstLaunch) {
            openTermsFragment();
        } else {
            openPlaceYourTraining();
        }
    }

    /**
     * The argument key is spelled firstLunch, and onCreate reads the same string, so change both
     * together.
     */
    public static ChooseGenderFragment newInstance(boolean firstLunch) {

        Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLunch);
        ChooseGenderFragment fragment = new ChooseGenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openTermsFragment() {
        TermsAndSplashFragment termsAndSplashFragment = TermsAndSplashFragment.newInstance(firstLaunch);

        // Replaces the fragment container; the four animations are enter, exit, pop enter and pop
        // exit, and the terms_splash back stack entry lets back return here.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction
                .setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                ).replace(R.id.fragment, termsAndSplashFragment).addToBackStack("terms_splash").commit();
        vibrate();
    }

    private void openPlaceYourTraining() {

        PlaceYourTrainingFragment placeYourTrainingFragment;
        placeYourTrainingFragment = PlaceYourTrainingFragment.newInstance(firstLaunch);
        // Same transition as openTermsFragment, recorded under the back stack name
        // place_your_training.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction
                .setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                ).replace(R.id.fragment, placeYourTrainingFragment).addToBackStack("place_your_training").commit();
        vibrate();
    }

    /**
     * 10 ms pulse; any exception is ignored so the tap still completes.
     */
    private void vibrate() {
        try {
            vibrator.vibrate(10);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears both highlights, then sets one; a value other than 0 or 1 leaves both unselected but
     * is still stored. Every call writes the preference and vibrates, including the call in
     * onViewCreated.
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
     * Consumes the back key-down in every case, but only navigates when not on first launch; other
     * keys and key-up return false to default handling.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        rootView = view;
        // The view needs focus for the key listener set in onResume to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        manTraining.setOnClickListener(this::onManClicked);
        womanTraining.setOnClickListener(this::onWomanClicked);
        nextStep.setOnClickListener(this::onNextClicked);
        // Shows the stored choice; this also rewrites it and vibrates.
        saveGender(savedGender);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            firstLaunch = arguments.getBoolean("firstLunch");
        }

        if (getActivity() != null) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        AppConfig.logViewAppeared("Choose Gender");
        // Must exist before onCreateView reads the saved value.
        preferences = new PreferenceStore(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // preferences is created in onCreate, so onCreate must have run before this.
        savedGender = preferences.getInt(genderKey, 1);
        return inflater.inflate(R.layout.choose_gender_layout, container, false);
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
        // Needs rootView from onViewCreated; it is attached again on every resume.
        rootView.setOnKeyListener(this::onBackKey);
    }

    public void goBack() {
        // Pops every entry down to and including the one named more_settings.
        getParentFragmentManager().popBackStack("more_settings", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
