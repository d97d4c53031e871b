/*
 * Shows the welcome artwork chosen by the stored gender preference. The firstLaunch flag arrives
 * through the arguments under "firstLunch" and is only passed on to the next step. The root view
 * takes focus when it is created so that it can receive key events. The key listener is attached
 * in onResume, which runs after onViewCreated has set rootView.
 */
package com.veltavia.yoga.Fragments.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.PreferenceStore;

/**
 * Welcome step showing gender-specific artwork. Next moves on to the training place step. The back
 * arrow and the hardware back key both leave through goBack.
 */
public class TermsAndSplashFragment extends Fragment {
    @BindView(R.id.nextQuery)
    Button nextStep;
    @BindView(R.id.toBack)
    ImageView toBack;
    @BindView(R.id.splash)
    ImageView img;


    /**
     * Read from the arguments in onCreate; false when no arguments were given.
     */
    boolean firstLaunch;
    View rootView;

    private PreferenceStore preferences;
    private Vibrator vibrator;

    String genderKey = "KEY_CHOOSE_GENDER";
    private int gender;

    public static TermsAndSplashFragment newInstance(final boolean firstLunch) {
        final Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLunch);
        TermsAndSplashFragment fragment = new TermsAndSplashFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            firstLaunch = args.getBoolean("firstLunch");
        }

        if (getActivity() != null) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        AppConfig.logViewAppeared("Welcome");

        preferences = new PreferenceStore(getContext());
        gender = preferences.getInt(genderKey, 1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_terms, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Kept so that onResume can attach the key listener to this same view.
        this.rootView = view;
        // Being focusable in touch mode and requesting focus lets the root view receive the back
        // key even after touch input.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // Gender 1, which is also the default when unset, loads the woman image; any other value
        // loads the man image.
        if (gender == 1) {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/woman_terms.png"))
                    .centerCrop()
                    .into(img);
        } else {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/man_terms.png"))
                    .centerCrop()
                    .into(img);
        }


        nextStep.setOnClickListener(this::onNextStepClicked);
        toBack.setOnClickListener(this::onBackClicked);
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
        // Set on every resume; a repeat call replaces the previous listener.
        rootView.setOnKeyListener((v, keyCode, event) -> TermsAndSplashFragment.this.onKeyPressed(v, keyCode, event));
    }

    private void onNextStepClicked(View view) {
        openPlaceYourTraining();
    }

    private void onBackClicked(View view) {
        goBack();
    }

    /**
     * Only the back key's ACTION_DOWN is consumed; its ACTION_UP and every other key return false
     * and fall through to default handling.
     */
    private boolean onKeyPressed(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Pops back through the terms_splash entry inclusive, which removes this screen.
     */
    public void goBack() {
        getParentFragmentManager().popBackStack(
                "terms_splash", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    /**
     * Replaces the content with the training place step and records it as place_your_training, so
     * back slides in reverse to this screen.
     */
    private void openPlaceYourTraining() {
        PlaceYourTrainingFragment placeYourTrainingFragment = PlaceYourTrainingFragment.newInstance(firstLaunch);
        final FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.fragment, placeYourTrainingFragment);
        ft.addToBackStack("place_your_training");
        ft.commit();

        vibrate();
    }


    /**
     * Pulses for 10 ms; exceptions, including one from a null vibrator, are ignored.
     */
    private void vibrate() {
        try {
            vibrator.vibrate(10);
        } catch (Exception e) {
            // ignore all vibration exceptions
        }
    }

}
