/*
 * Profile screen where the user marks training goals. Four option rows toggle boolean flags kept
 * in PreferenceStore under KEY_GOAL_TRAINING_0 to KEY_GOAL_TRAINING_3, and a picture chosen by the
 * stored gender value is shown above them. onCreate reads the launch flag, the gender value and
 * the vibrator before onViewCreated binds the views, loads the picture, wires the click handlers
 * and paints each row from its stored flag. Next replaces this screen in the R.id.fragment
 * container with OftenTimeFragment on the back stack and passes isFirstLaunch along. Back pops the
 * stack down through the entry named training_goal.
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

public class TrainingGoalFragment extends Fragment {
    @BindView(R.id.nextQuery)
    Button nextStep;
    @BindView(R.id.toBack)
    ImageView toBack;

    @BindView(R.id.imageGoal)
    ImageView imageGoal;

    @BindView(R.id.tonedTraining)
    LinearLayout tonedTraining;
    @BindView(R.id.lossTraining)
    LinearLayout lossTraining;
    @BindView(R.id.staminaTraining)
    LinearLayout staminaTraining;
    @BindView(R.id.harmonyTraining)
    LinearLayout harmonyTraining;

    private Vibrator vibrator;
    private boolean isFirstLaunch;
    private PreferenceStore preferences;

    // 1 shows the woman image, any other value the man image
    private int gender;
    /**
     * Key for the gender value read in onCreate. It is package-visible and not final, so the key
     * used is whatever the field holds when onCreate runs.
     */
    String genderKey = "KEY_CHOOSE_GENDER";

    private void onBackClick(View view) {
        goBack();
    }
    private void onNextClick(View view) {
        showOftenTimeScreen();
    }

    /**
     * Indices passed here must match the switch in setGoalSelected. An index outside 0 to 3 would
     * still flip its stored flag but update no row.
     */
    private void onTonedClick(View view) {
        setGoalSelected(0,true);
    }
    private void onLossClick(View view) {
        setGoalSelected(1,true);
    }
    private void onStaminaClick(View view) {
        setGoalSelected(2,true);
    }
    private void onHarmonyClick(View view) {
        setGoalSelected(3,true);
    }


    /**
     * The argument key "firstLunch" must match the key read back in onCreate, or isFirstLaunch quietly
     * stays false.
     */
    public static TrainingGoalFragment newInstance(boolean isFirstLaunchArg) {
        Bundle args = new Bundle();
        args.putBoolean("firstLunch", isFirstLaunchArg);
        TrainingGoalFragment fragment = new TrainingGoalFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void showOftenTimeScreen() {
        // isFirstLaunch is handed forward so the next screen gets the same flag.
        OftenTimeFragment fragmentResult = OftenTimeFragment.newInstance(isFirstLaunch);
        FragmentTransaction fragmentTransaction = this.getParentFragmentManager().beginTransaction();
        // The last two animations play when this transaction is popped, so the screen slides back
        // in from the left.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.fragment, fragmentResult);
        // Adding the transaction to the back stack lets a back press reverse the replace and
        // restore this fragment.
        fragmentTransaction.addToBackStack("time_training");
        fragmentTransaction.commit();
        vibrateShort();
    }



    /**
     * vibrator stays null when the check in onCreate finds nothing; the catch turns that into a silent
     * no-op.
     */
    private void vibrateShort() {
        try{
            vibrator.vibrate(10);
        }catch (Exception e){

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before every field access below, because the view fields stay null
        // until then.
        ButterKnife.bind(this, view);
        // gender was read in onCreate, which runs before onViewCreated.
        if (gender==1){
            Glide
                    .with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/woman_goal.png"))
                    .centerCrop()
                    .into(imageGoal);
        }
        else {
            Glide
                    .with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/man_goal.png"))
                    .centerCrop()
                    .into(imageGoal);
        }

        nextStep.setOnClickListener(this::onNextClick);

        tonedTraining.setOnClickListener(this::onTonedClick);
        lossTraining.setOnClickListener(this::onLossClick);
        staminaTraining.setOnClickListener(this::onStaminaClick);
        harmonyTraining.setOnClickListener(this::onHarmonyClick);
        toBack.setOnClickListener(this::onBackClick);

        // Passing false paints each row from its stored flag without toggling it or vibrating.
        setGoalSelected(0,false);
        setGoalSelected(1,false);
        setGoalSelected(2,false);
        setGoalSelected(3,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store must exist before onViewCreated calls setGoalSelected.
        this.preferences = new PreferenceStore(this.getContext());
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Without arguments, as when the fragment is created without newInstance,
            // isFirstLaunch keeps its default false.
            isFirstLaunch = arguments.getBoolean("firstLunch");
        }
        if(this.getActivity()!=null){
            vibrator = (Vibrator) this.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        AppConfig.logViewAppeared("Goal");

        // Read here so the value is ready when onViewCreated picks the picture.
        this.gender = this.preferences.getInt(this.genderKey, 1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goal_your_training, container, false);
    }

    // Goals: 0 toned, 1 loss, 2 stamina, 3 harmony; a click toggles the stored state
    private void setGoalSelected(int pos,boolean isClick) {
        // The flag for goal 0 is looked up with true as the second argument, and every other goal
        // with false.
        boolean isSelected = preferences.getBoolean("KEY_GOAL_TRAINING_" + pos, pos == 0);

        switch (pos) {
            case 0:
                // Example: a stored true with isClick false leaves the row selected. A stored true
                // with a click deselects the row, and the write below then stores false, so the
                // row and the store agree after every call.
                tonedTraining.setSelected(isClick != isSelected);
                break;
            case 1:
                lossTraining.setSelected(isClick != isSelected);
                break;
            case 2:
                staminaTraining.setSelected(isClick != isSelected);
                break;
            case 3:
                harmonyTraining.setSelected(isClick != isSelected);
                break;
        }

        if (isClick) {
            // Writes the flipped value so the next read returns what the row now shows.
            preferences.putBoolean("KEY_GOAL_TRAINING_" + pos, !isSelected);
            vibrateShort();
        }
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
        // POP_BACK_STACK_INCLUSIVE pops every entry down to and including the one named
        // training_goal.
        this.getParentFragmentManager().popBackStack("training_goal", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
