/*
 * Lets the user mark where they train (home, street, gym) as independent on/off choices saved in
 * preferences, and then moves on to the level screen. onCreate reads the first-launch flag and
 * makes the preference store. onViewCreated attaches the listeners and paints the three rows from
 * storage, and each tap flips one option through toggleOption. Next moves on without checking how
 * many options are set.
 */
package com.veltavia.yoga.Fragments.profile;

import android.content.Context;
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

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.PreferenceStore;

public class PlaceYourTrainingFragment extends Fragment {

    @BindView(R.id.homeTraining)
    LinearLayout homeTraining;
    @BindView(R.id.streetTraining)
    LinearLayout streetTraining;
    @BindView(R.id.gymTraining)
    LinearLayout gymTraining;
    @BindView(R.id.nextQuery)
    Button nextStep;

    private PreferenceStore settings;
    private boolean firstLaunch;
    private Vibrator vibrator;
    /**
     * Option index 0, 1 or 2 is appended to form one preference key per option.
     */
    String keyPrefix = "KEY_TRAINING_YOGA_";
    @BindView(R.id.toBack)
    ImageView toBack;

    private void onGymClick(View view) {

        toggleOption(2, true);
    }

    private void onNextClick(View view) {

        goToLevel();
    }

    private void onBackClick(View view) {

        navigateBack();
    }

    public static PlaceYourTrainingFragment newInstance(boolean firstLaunch) {

        Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLaunch);
        PlaceYourTrainingFragment fragment = new PlaceYourTrainingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the R.id.fragment container with the level screen, slides it in from the right, and
     * adds the step to the back stack as place_your_level; the first-launch flag is passed on
     * unchanged.
     */
    private void goToLevel() {

        LevelTrainingFragment fragment = LevelTrainingFragment.newInstance(firstLaunch);

        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.fragment, fragment);
        transaction.addToBackStack("place_your_level");
        transaction.commit();

        vibrateShort();
    }

    private void vibrateShort() {

        try {

            vibrator.vibrate(10);

        } catch (Exception ex) {

        }

    }

    /**
     * The row shows the stored value on start-up and the flipped value on a tap, which is then
     * saved. Because home reads true when nothing is stored and the others read false, a first tap
     * on home stores false and deselects it.
     */
    private void toggleOption(int option, boolean fromAction) {

        // home training is selected by default
        boolean value = settings.getBoolean(keyPrefix + option, option == 0);

        // An option outside 0-2 changes no row, but a tap would still write its key.
        switch (option) {

            case 0:

                homeTraining.setSelected(fromAction != value);
                break;
            case 1:

                streetTraining.setSelected(fromAction != value);
                break;
            case 2:

                gymTraining.setSelected(fromAction != value);
                break;
        }

        if (fromAction) {

            settings.putBoolean(keyPrefix + option, !value);
            vibrateShort();
        }
    }

    private void onHomeClick(View view) {

        toggleOption(0, true);
    }

    private void onStreetClick(View view) {

        toggleOption(1, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        homeTraining.setOnClickListener(this::onHomeClick);
        streetTraining.setOnClickListener(this::onStreetClick);
        gymTraining.setOnClickListener(this::onGymClick);
        nextStep.setOnClickListener(this::onNextClick);

        toBack.setOnClickListener(this::onBackClick);

        // Paints the rows without writing anything, so home appears selected until the user
        // changes it.
        toggleOption(0, false);
        toggleOption(1, false);
        toggleOption(2, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ///  GET PUT OBJECT ///

        Bundle bundle = getArguments();

        if (bundle != null) {

            firstLaunch = bundle.getBoolean("firstLunch");
        }

        if (getActivity() != null) {

            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Created in onCreate, before onViewCreated calls toggleOption, which reads from it.
        settings = new PreferenceStore(getContext());

        AppConfig.logViewAppeared("Practicing place");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.place_your_training, container, false);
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

    /**
     * Pops the stack down to and including the entry named place_your_training; this matches only
     * if the transaction that showed this screen used that name.
     */
    public void navigateBack() {

        getParentFragmentManager().popBackStack("place_your_training", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
