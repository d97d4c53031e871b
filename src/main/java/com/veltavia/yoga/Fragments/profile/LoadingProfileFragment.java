/*
 * Shows a timed progress screen that counts from 0 to 100 percent and then hands control back to
 * the host activity. onCreate reads the first-launch flag and the stored gender. onViewCreated
 * binds the views, picks the picture by gender and starts a worker thread, which posts each step
 * back through a main-thread Handler to updateProgress. Reaching 100, tapping the back arrow, or
 * pressing the hardware Back key when not on first launch each ends in finishLoading, which
 * vibrates and calls the activity's onGenderSelected.
 */
package com.veltavia.yoga.Fragments.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veltavia.yoga.Fragments.SplashApplication;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.PreferenceStore;

public class LoadingProfileFragment extends Fragment {

    @BindView(R.id.textProgress)
    TextView textProgress;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.loadingLevel)
    ImageView loadingLevel;

    /**
     * Kept so that onResume can attach the key listener to the same view that onViewCreated made
     * focusable.
     */
    View rootView;

    private PreferenceStore settings;
    private boolean firstLaunch;
    private Vibrator vibrator;
    private int gender;
    /**
     * Preference key read in onCreate; a missing value reads as 1, which selects the female
     * picture.
     */
    String genderKey = "KEY_CHOOSE_GENDER";
    @BindView(R.id.toBack)
    ImageView toBack;

    /**
     * Runs on the main thread, posted by runProgress; it writes the percentage text and the bar,
     * and on the step equal to 100 it also finishes.
     */
    private void updateProgress(int count) {

        textProgress.setText(count + "%");
        progressbar.setProgress(count);

        if (count == 100){

            finishLoading();
        }
    }

    /**
     * Runs on the worker thread started in startLoading and takes 101 steps, from 0 to 100. Steps
     * 0-49 wait 5 ms each and steps 50-100 wait 20 ms each, so a run takes about 50*5 + 51*20 =
     * 1270 ms plus scheduling. Views are changed only through handler.post, because they must be
     * touched on the thread that owns them.
     */
    private void runProgress(Handler handler) {

        for (int step = 0; step <= 100; step++) {

            // A fresh, effectively final copy is needed because the lambda below cannot capture
            // the changing loop variable.
            int count = step;

            int changeTime = 5;

            if (count >= 50) {

                changeTime = 20;
            }
            try {

                Thread.sleep(changeTime);

            } catch (InterruptedException e) {

                // An interrupt posts finishLoading at once; the loop itself carries on with the
                // next step.
                handler.post(this::finishLoading);
                e.printStackTrace();
            }

            handler.post(() -> updateProgress(count));

        }

    }

    public static LoadingProfileFragment newInstance(boolean firstLaunch) {

        Bundle args = new Bundle();
        // The key "firstLunch" must match the key read back in onCreate.
        args.putBoolean("firstLunch", firstLaunch);
        LoadingProfileFragment fragment = new LoadingProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void vibrateShort() {

        // Any failure, including a null vibrator when getActivity() was null in onCreate, is ignored so feedback
        // never interrupts the flow.
        try {

            // Vibrator.vibrate takes milliseconds, so this is a 10 ms pulse.
            vibrator.vibrate(10);

        } catch (Exception ex) {

        }

    }
    private void startLoading(){

        // The no-argument Handler binds to the calling thread's Looper; called from onViewCreated
        // that is the main thread, which is what lets runProgress post UI updates.
        Handler handler = new Handler();

        new Thread(() -> runProgress(handler)).start();
    }

    /**
     * Consumes every Back key-down by returning true, so the system never pops this screen itself;
     * the screen ends early only when firstLaunch is false. Key-up events and other keys return
     * false and pass on.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (!firstLaunch) {

                finishLoading();
            }

            return true;
        }

        return false;
    }

    private void onBackClick(View view) {

        finishLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        rootView = view;
        // The root view must be focusable and focused to receive the hardware key events that
        // onKey handles.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // gender comes from preferences in onCreate; 1, which is also the default, loads the
        // female picture, and any other value loads the other asset.
        if (gender == 1) {

            Glide.with(this).load(Uri.parse("file:///android_asset/images_profile/female_loading.png")).centerCrop().into(loadingLevel);
        } else {

            Glide.with(this).load(Uri.parse("file:///android_asset/images_profile/man_area.png")).centerCrop().into(loadingLevel);
        }

        toBack.setOnClickListener(this::onBackClick);

        startLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ///  GET PUT OBJECT ///

        Bundle bundle = getArguments();

        if (bundle != null) {

            // A missing bundle leaves firstLaunch false, which lets the Back key finish loading.
            firstLaunch = bundle.getBoolean("firstLunch");
        }

        if (getActivity() != null) {

            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        AppConfig.logViewAppeared("Create program");

        settings = new PreferenceStore(getContext());

        gender = settings.getInt(genderKey, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.loading_your_training, container, false);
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

        // The listener is attached here rather than in onViewCreated, so it relies on rootView
        // having been set there before the fragment resumes.
        rootView.setOnKeyListener(this::onKey);
    }

    /**
     * Reached from the last progress step, the back arrow, the Back key and an interrupt, so it
     * can run more than once; each call vibrates and notifies the activity.
     */
    public void finishLoading(){

        vibrateShort();

        // Skipped when getActivity() returns null. Otherwise getActivity() must be a SplashApplication or the cast
        // throws ClassCastException.
        if (getActivity() != null) {

            ((SplashApplication) getActivity()).onGenderSelected();
        }
    }
}
