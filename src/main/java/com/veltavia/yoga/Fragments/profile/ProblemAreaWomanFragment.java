/*
 * Lets the user mark body areas to work on, and draws a connecting line from each selected row to
 * its point on a body image. Each of the five rows toggles a boolean kept in preferences under a
 * prefix plus the area index, so the choices persist between visits. After the first layout, one
 * listener records the screen position of every row and point. It then replays the stored state
 * through updateAreaState, which sets each row's selected look and its line colours. The line
 * calls depend on those captured positions, which are all zero until that listener has run.
 */
package com.veltavia.yoga.Fragments.profile;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veltavia.yoga.Fragments.profile.designe.LineAnimate;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.PreferenceStore;

public class ProblemAreaWomanFragment extends Fragment {

    @BindView(R.id.nextQuery)
    Button nextStep;
    @BindView(R.id.toBack)
    ImageView toBack;
    @BindView(R.id.areaGoal)
    ImageView areaGoal;

    /**
     * Clickable rows, one per area, whose selected state mirrors the stored choice; each row's
     * left edge and vertical centre give its line's start point.
     */
    @BindView(R.id.hipsTraining)
    LinearLayout hipsTraining;
    @BindView(R.id.backTraining)
    LinearLayout backTraining;
    @BindView(R.id.shouldersTraining)
    LinearLayout shouldersTraining;

    @BindView(R.id.bellyTraining)
    LinearLayout bellyTraining;
    @BindView(R.id.breastsTraining)
    LinearLayout breastsTraining;

    /**
     * lineAnimate1 to lineAnimate5 serve areas 0 to 4, in the order the switch in updateAreaState
     * uses.
     */
    @BindView(R.id.lineAnimate1)
    LineAnimate lineAnimate1;
    @BindView(R.id.lineAnimate2)
    LineAnimate lineAnimate2;
    @BindView(R.id.lineAnimate3)
    LineAnimate lineAnimate3;
    @BindView(R.id.lineAnimate4)
    LineAnimate lineAnimate4;
    @BindView(R.id.lineAnimate5)
    LineAnimate lineAnimate5;

    /**
     * Anchor views on the body image; the top-left screen position of each one is the end point of
     * its line.
     */
    @BindView(R.id.pointHips)
    View pointHips;
    @BindView(R.id.pointBack)
    View pointBack;
    @BindView(R.id.pointShoulders)
    View pointShoulders;
    @BindView(R.id.pointBreasts)
    View pointBreasts;
    @BindView(R.id.pointBelly)
    View pointBelly;

    /**
     * Set from the "firstLunch" argument; it decides both the status-bar correction and where Next
     * leads.
     */
    private boolean firstLaunch;
    private int gender;

    private PreferenceStore preferences;
    private Vibrator vibrator;

    /**
     * Captured in onCreate and passed twice to every animSetting call.
     */
    private Context context;
    String genderKey = "KEY_CHOOSE_GENDER";

    //coordinates
    private int hipsX = 0;
    /**
     * Row start points, filled by the layout listener: X is the row's left edge and centre Y is
     * its top plus half its height, so a top of 400 and a height of 120 give 460.
     */
    private int hipsCenterY = 0;

    private int backX = 0;
    private int backCenterY = 0;

    private int shouldersX = 0;
    private int shouldersCenterY = 0;

    private int bellyX = 0;
    private int bellyCenterY = 0;

    private int breastsX = 0;
    private int breastsCenterY = 0;

    /**
     * End points come from the top-left corner of each point view, not from its centre.
     */
    private int hipsPointX = 0;
    private int hipsPointY = 0;

    private int backPointX = 0;
    private int backPointY = 0;

    private int shouldersPointX = 0;
    private int shouldersPointY = 0;

    private int bellyPointX = 0;
    private int bellyPointY = 0;

    private int breastsPointX = 0;
    private int breastsPointY = 0;

    /**
     * Passed unchanged to every animSetting call.
     */
    private int curveOffset = 60;
    private int lineWidth = 3;

    /**
     * Enabled lines use these three colours; a disabled line gets transparentColor in all three
     * slots, and its leading 00 alpha makes it invisible.
     */
    private String pinkColor = "#D343B1";
    private String purpleColor = "#AA6DF4";
    private String whiteColor = "#ffffff";
    private String transparentColor = "#00ffffff";

    /**
     * Per-area keys append the index, so area 3 is stored under KEY_PROFILE_RUN_3;
     * openLoadingScreen writes the bare prefix as a separate key.
     */
    private String profileRunKeyPrefix = "KEY_PROFILE_RUN_";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new PreferenceStore(getContext());

        // With no arguments, firstLaunch keeps its default of false.
        Bundle args = getArguments();
        if (args != null) {
            firstLaunch = args.getBoolean("firstLunch");
        }

        // Left null when there is no activity yet; vibrate then swallows the resulting exception.
        if (getActivity() != null) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        context = getContext();
        AppConfig.logViewAppeared("Problem area");

        gender = preferences.getInt(genderKey, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.problem_area_woman, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The positions are only meaningful after layout, so they are read in this callback rather
        // than straight after binding.
        hipsTraining.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Status bar height in pixels, subtracted from every Y below when firstLaunch is
                // false so that rows and points share one reference.
                int barHeight = getStatusBarHeight();

                int hipsCoord[] = new int[2];
                hipsTraining.getLocationOnScreen(hipsCoord);

                int xH = hipsCoord[0];
                int yH = hipsCoord[1];
                if (!firstLaunch) {
                    yH -= barHeight;
                }

                hipsX = xH;
                // Like the other rows and all five points, the hips row subtracts the status bar
                // height when firstLaunch is false.
                hipsCenterY = yH + hipsTraining.getHeight() / 2;

                int backCoord[] = new int[2];
                backTraining.getLocationOnScreen(backCoord);

                int xB = backCoord[0];
                int yB = 0;
                if (!firstLaunch) {
                    yB = backCoord[1] - barHeight;
                } else {
                    yB = backCoord[1];
                }

                backX = xB;
                backCenterY = yB + backTraining.getHeight() / 2;


                int shouldersCoord[] = new int[2];
                shouldersTraining.getLocationOnScreen(shouldersCoord);

                int xS = shouldersCoord[0];
                int yS;
                if (!firstLaunch) {
                    yS = shouldersCoord[1] - barHeight;
                } else {
                    yS = shouldersCoord[1];
                }

                shouldersX = xS;
                shouldersCenterY = yS + shouldersTraining.getHeight() / 2;


                int bellyCoord[] = new int[2];
                bellyTraining.getLocationOnScreen(bellyCoord);

                int xBe = bellyCoord[0];
                int yBe;
                if (!firstLaunch) {
                    yBe = bellyCoord[1] - barHeight;
                } else {
                    yBe = bellyCoord[1];
                }

                bellyX = xBe;
                bellyCenterY = yBe + bellyTraining.getHeight() / 2;


                int breastsCoord[] = new int[2];
                breastsTraining.getLocationOnScreen(breastsCoord);

                int xBr = breastsCoord[0];
                int yBr;
                if (!firstLaunch) {
                    yBr = breastsCoord[1] - barHeight;
                } else {
                    yBr = breastsCoord[1];
                }

                breastsX = xBr;
                breastsCenterY = yBr + breastsTraining.getHeight() / 2;


                // Point positions get the same correction as the rows, so the start and end of
                // each line stay in one coordinate space.
                int pHips[] = new int[2];
                pointHips.getLocationOnScreen(pHips);

                hipsPointX = pHips[0];
                if (!firstLaunch) {
                    hipsPointY = pHips[1] - barHeight;
                } else {
                    hipsPointY = pHips[1];
                }

                int pBack[] = new int[2];
                pointBack.getLocationOnScreen(pBack);

                backPointX = pBack[0];
                if (!firstLaunch) {
                    backPointY = pBack[1] - barHeight;
                } else {
                    backPointY = pBack[1];
                }

                int pShoulders[] = new int[2];
                pointShoulders.getLocationOnScreen(pShoulders);

                shouldersPointX = pShoulders[0];
                if (!firstLaunch) {
                    shouldersPointY = pShoulders[1] - barHeight;
                } else {
                    shouldersPointY = pShoulders[1];
                }

                int pBelly[] = new int[2];
                pointBelly.getLocationOnScreen(pBelly);

                bellyPointX = pBelly[0];
                if (!firstLaunch) {
                    bellyPointY = pBelly[1] - barHeight;
                } else {
                    bellyPointY = pBelly[1];
                }

                int pBreasts[] = new int[2];
                pointBreasts.getLocationOnScreen(pBreasts);

                breastsPointX = pBreasts[0];
                if (!firstLaunch) {

                    breastsPointY = pBreasts[1] - barHeight;
                } else {
                    breastsPointY = pBreasts[1];
                }

                // Removing the listener after the first pass keeps later layouts from measuring
                // again and redrawing all five lines.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);


                // needChange false replays each stored choice without writing or vibrating, so the
                // lines come up showing the saved selection.
                updateAreaState(0, false);
                updateAreaState(1, false);
                updateAreaState(2, false);
                updateAreaState(3, false);
                updateAreaState(4, false);
            }
        });


        // Gender 1, which is also the default when the preference is unset, loads the woman image;
        // any other value loads the man image.
        if (gender == 1) {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/woman_area.png"))
                    .centerCrop()
                    .into(areaGoal);
        } else {
            Glide.with(this)
                    .load(Uri.parse("file:///android_asset/images_profile/man_area.png"))
                    .centerCrop()
                    .into(areaGoal);
        }


        // Each row maps to a fixed area index for updateAreaState; these listeners are set only
        // after ButterKnife has bound the views above.
        nextStep.setOnClickListener(this::onNextStepClicked);
        hipsTraining.setOnClickListener(this::onHipsTrainingClicked);
        backTraining.setOnClickListener(this::onBackTrainingClicked);
        shouldersTraining.setOnClickListener(this::onShouldersTrainingClicked);
        bellyTraining.setOnClickListener(this::onBellyTrainingClicked);
        breastsTraining.setOnClickListener(this::onBreastsTrainingClicked);
        toBack.setOnClickListener(this::onToBackClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * On a first launch the flow moves forward to loading; otherwise it returns to the
     * more_settings entry on the back stack.
     */
    private void onNextStepClicked(View view) {
        if (firstLaunch) {
            openLoadingScreen();
        } else {
            openMoreSettings();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void onToBackClicked(View view) {
        goBack();
    }

    private void onHipsTrainingClicked(View view) {
        updateAreaState(0, true);
    }

    private void onBackTrainingClicked(View view) {
        updateAreaState(1, true);
    }

    private void onShouldersTrainingClicked(View view) {
        updateAreaState(2, true);
    }

    private void onBellyTrainingClicked(View view) {
        updateAreaState(3, true);
    }

    private void onBreastsTrainingClicked(View view) {
        updateAreaState(4, true);
    }

    /**
     * Pulses for 10 ms; any exception from the call, including one from a null vibrator, is
     * dropped.
     */
    private void vibrate() {
        try {
            vibrator.vibrate(10);
        } catch (Exception e) {
            // ignore all vibration exceptions
        }
    }


    /**
     * The flag is stored under "firstLunch", the same spelling onCreate reads; changing one key
     * without the other loses the flag.
     */
    public static ProblemAreaWomanFragment newInstance(final boolean firstLunch) {
        final Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLunch);
        ProblemAreaWomanFragment fragment = new ProblemAreaWomanFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // area: 0 hips, 1 back, 2 shoulders, 3 belly, 4 breasts
    private void updateAreaState(int area, boolean needChange) {

        // Stored choice for this area; when it was never set the default is true only for area 3
        // (belly), so the belly starts out selected.
        boolean isTrainedArea = preferences.getBoolean(profileRunKeyPrefix + area, area == 3);

        // Works as an exclusive or: a restore (needChange false) shows the stored value and a
        // click shows its opposite. For example, with the belly unset the stored value is true, so
        // a click gives needEnable false and its line turns transparent.
        boolean needEnable = needChange != isTrainedArea;

        switch (area) {
            case 0:

                hipsTraining.setSelected(needEnable);

                // Any exception from the line setup is swallowed, so the row's selected state has
                // already changed even if the line does not.
                try {
                    lineAnimate1.animSetting(hipsX, hipsCenterY, hipsPointX, hipsPointY, context, curveOffset, Color.parseColor(needEnable ? pinkColor : transparentColor), Color.parseColor(needEnable ? purpleColor : transparentColor), Color.parseColor(needEnable ? whiteColor : transparentColor), context, lineWidth);
                } catch (Exception e) {
                }
                break;

            case 1:

                backTraining.setSelected(needEnable);

                try {
                    lineAnimate2.animSetting(backX, backCenterY, backPointX, backPointY, context, curveOffset, Color.parseColor(needEnable ? pinkColor : transparentColor), Color.parseColor(needEnable ? purpleColor : transparentColor), Color.parseColor(needEnable ? whiteColor : transparentColor), context, lineWidth);
                } catch (Exception e) {
                }
                break;

            case 2:

                shouldersTraining.setSelected(needEnable);

                try {
                    lineAnimate3.animSetting(shouldersX, shouldersCenterY, shouldersPointX, shouldersPointY, context, curveOffset, Color.parseColor(needEnable ? pinkColor : transparentColor), Color.parseColor(needEnable ? purpleColor : transparentColor), Color.parseColor(needEnable ? whiteColor : transparentColor), context, lineWidth);
                } catch (Exception e) {
                }
                break;

            case 3:

                bellyTraining.setSelected(needEnable);

                try {
                    lineAnimate4.animSetting(bellyX, bellyCenterY, bellyPointX, bellyPointY, context, curveOffset, Color.parseColor(needEnable ? pinkColor : transparentColor), Color.parseColor(needEnable ? purpleColor : transparentColor), Color.parseColor(needEnable ? whiteColor : transparentColor), context, lineWidth);
                } catch (Exception e) {
                }
                break;

            case 4:

                breastsTraining.setSelected(needEnable);

                try {
                    lineAnimate5.animSetting(breastsX, breastsCenterY, breastsPointX, breastsPointY, context, curveOffset, Color.parseColor(needEnable ? pinkColor : transparentColor), Color.parseColor(needEnable ? purpleColor : transparentColor), Color.parseColor(needEnable ? whiteColor : transparentColor), context, lineWidth);
                } catch (Exception e) {
                }
                break;
        }

        // Only clicks write to preferences and vibrate; restore calls leave them untouched. An index
        // outside 0 to 4 changes no view, but with needChange it still writes its key.
        if (needChange) {
            preferences.putBoolean(profileRunKeyPrefix + area, !isTrainedArea);
            vibrate();
        }

    }


    /**
     * Pops back through the entry named problem_area inclusive, which removes this screen and
     * anything above it.
     */
    public void goBack() {
        getParentFragmentManager().popBackStack(
                "problem_area", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Adds no fragment; it pops back through the more_settings entry inclusive.
     */
    public void openMoreSettings() {
        getParentFragmentManager().popBackStack(
                "more_settings", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void openLoadingScreen() {
        // Writes true under the bare prefix key, separate from the five per-area keys.
        preferences.putBoolean(profileRunKeyPrefix, true);

        // Forwards firstLaunch to the next step.
        LoadingProfileFragment loadingProfileFragment = LoadingProfileFragment.newInstance(firstLaunch);

        final FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.fragment, loadingProfileFragment);
        // Recorded under loading_training, so back from the loading step returns here with the
        // reverse slide animations.
        ft.addToBackStack("loading_training");
        ft.commit();

        vibrate();
    }


    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the id is not
     * found, which leaves the Y values uncorrected.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

}
