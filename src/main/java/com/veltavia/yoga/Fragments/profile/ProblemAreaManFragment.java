/*
 * Lets the user pick which of five body areas to target, showing a body image and drawing a line
 * from each selected area label to its point on the body. onCreate reads the launch flag, the
 * stored gender and a preference store. onViewCreated binds views, picks the image, wires clicks
 * and waits for the first layout to capture label and point coordinates. After that,
 * updateAreaSelection draws each area's line from its stored state, and each tap flips that state,
 * saves it under the area's index key and vibrates. Next either opens the loading step on a first
 * launch or pops back to the more_settings entry.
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

public class ProblemAreaManFragment extends Fragment {
    /**
     * Preference key holding the chosen gender; onCreate reads it with 1 as the fallback.
     */
    String genderKey = "KEY_CHOOSE_GENDER";
    private Context appContext;
    private PreferenceStore prefs;
    private Vibrator vibrator;
    /**
     * Set from the newInstance argument. It decides where Next leads and whether the status bar
     * height is subtracted from captured y values.
     */
    private boolean firstLaunch;
    /**
     * Prefix for the per-area selection keys. The area index 0 to 4 is appended, so the belly row
     * is stored under index 3.
     */
    private String profileRunKeyPrefix = "KEY_PROFILE_RUN_";

    private void onHipsClick(View view) {
        updateAreaSelection(0, true);
    }

    private void onBackAreaClick(View view) {
        updateAreaSelection(1, true);
    }

    private void onShouldersClick(View view) {
        updateAreaSelection(2, true);
    }

    private void onBellyClick(View view) {
        updateAreaSelection(3, true);
    }

    private void onBreastsClick(View view) {
        updateAreaSelection(4, true);
    }

    private void onBackClick(View view) {
        goBack();
    }

    /**
     * A first launch moves forward to the loading step. A later visit pops the back stack instead,
     * so nothing new is pushed.
     */
    private void onNextClick(View view) {
        if (firstLaunch) {
            openLoadingScreen();
        } else {
            openMoreSettings();
        }
    }

    /**
     * The flag travels in the arguments bundle under the key firstLunch, which onCreate reads
     * back. Arguments are kept when the system recreates the fragment, unlike constructor
     * parameters.
     */
    public static ProblemAreaManFragment newInstance(boolean firstLunch) {
        Bundle args = new Bundle();
        args.putBoolean("firstLunch", firstLunch);
        ProblemAreaManFragment fragment = new ProblemAreaManFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the content of the fragment container with the loading step and records the
     * transaction as loading_training. Pressing back then reverses it with the pop animations.
     */
    private void openLoadingScreen() {
        prefs.putBoolean(profileRunKeyPrefix, true);

        LoadingProfileFragment loadingProfileFragment = LoadingProfileFragment.newInstance(firstLaunch);
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        // Enter, exit, pop-enter and pop-exit animations, in that order: going forward slides to
        // the left, going back slides to the right.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.fragment, loadingProfileFragment);
        ft.addToBackStack("loading_training");
        ft.commit();
        vibrateBriefly();

    }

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
    @BindView(R.id.nextQuery)
    Button nextStep;
    @BindView(R.id.toBack)
    ImageView toBack;
    @BindView(R.id.areaGoal)
    ImageView areaGoal;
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
     * Label anchor coordinates: x is the label's left edge and y its vertical middle. They are
     * captured once after layout and stay 0 until then.
     */
    private int hipsTrainingX = 0, hipsTrainingY = 0, backTrainingX = 0, backTrainingY = 0,
            shouldersTrainingX = 0, shouldersTrainingY = 0,
            bellyTrainingX = 0, bellyTrainingY = 0, breastsTrainingX = 0, breastsTrainingY = 0;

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
     * Screen coordinates of each body point, the other end of that area's line. Their y values get
     * the same status bar adjustment as the label anchors.
     */
    private int pointHipsX = 0, pointHipsY = 0,
                pointBackX = 0, pointBackY = 0,
                pointShouldersX = 0, pointShouldersY = 0,
                pointBellyX = 0, pointBellyY = 0,
                pointBreastsX = 0, pointBreastsY = 0;

    /**
     * Drawing settings shared by every animSetting call. Active lines use the two gradient colors
     * plus white. The inactive color has alpha 00, so a deselected area's line is drawn fully
     * transparent.
     */
    private int curveOffset = 60, lineWidth = 3;
    private String activeColorStart = "#D343B1", activeColorEnd = "#AA6DF4", activeColorWhite = "#ffffff";
    private String inactiveColor = "#00ffffff";

    /**
     * Runs a 10 ms vibration. vibrator stays null when onCreate found no activity; the catch then
     * absorbs that exception, along with any failure from the service.
     */
    private void vibrateBriefly() {
        try {
            vibrator.vibrate(10);
        } catch (Exception ignored) {
        }
    }

    /**
     * Read from preferences in onCreate; the value 1 picks the woman image in onViewCreated.
     */
    private int gender;

    /**
     * Shows, and on a tap toggles, the selection of area 0 to 4 (hips, back, shoulders, belly,
     * breasts). The shown state is updateState != stored value: with false it mirrors storage,
     * with true it is the opposite. Example: belly has nothing stored, so isSelected defaults to
     * true and the first draw shows it selected. A tap gives true != true = false, which deselects
     * it and stores false.
     */
    private void updateAreaSelection(int number, boolean updateState) {

        boolean defaultValue = false;

        // Belly is the only area selected by default when no value has been stored yet.
        if (number == 3) {
            defaultValue = true;
        }
        boolean isSelected = prefs.getBoolean(profileRunKeyPrefix + number, defaultValue);

        switch (number) {
            case 0:
                // The row's selected state and its line color must agree, so both use updateState
                // != isSelected. Any exception from parsing or drawing is ignored, so the
                // selection and its saved value still change.
                hipsTraining.setSelected((updateState) != isSelected);
                try {
                    if (updateState != isSelected) {
                        lineAnimate1.animSetting(hipsTrainingX, hipsTrainingY, pointHipsX, pointHipsY, appContext, curveOffset, Color.parseColor(activeColorStart), Color.parseColor(activeColorEnd), Color.parseColor(activeColorWhite), appContext, lineWidth);
                    } else {
                        // A deselected area still gets an animSetting call, only with the
                        // transparent color in all three color slots.
                        lineAnimate1.animSetting(hipsTrainingX, hipsTrainingY, pointHipsX, pointHipsY, appContext, curveOffset, Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), appContext, lineWidth);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:
                backTraining.setSelected((updateState) != isSelected);
                try {
                    if (updateState != isSelected) {
                        lineAnimate2.animSetting(backTrainingX, backTrainingY, pointBackX, pointBackY, appContext, curveOffset, Color.parseColor(activeColorStart), Color.parseColor(activeColorEnd), Color.parseColor(activeColorWhite), appContext, lineWidth);
                    } else {
                        lineAnimate2.animSetting(backTrainingX, backTrainingY, pointBackX, pointBackY, appContext, curveOffset, Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), appContext, lineWidth);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 2:
                shouldersTraining.setSelected((updateState) != isSelected);
                try {
                    if (updateState != isSelected) {
                        lineAnimate3.animSetting(shouldersTrainingX, shouldersTrainingY, pointShouldersX, pointShouldersY, appContext, curveOffset, Color.parseColor(activeColorStart), Color.parseColor(activeColorEnd), Color.parseColor(activeColorWhite), appContext, lineWidth);
                    } else {
                        lineAnimate3.animSetting(shouldersTrainingX, shouldersTrainingY, pointShouldersX, pointShouldersY, appContext, curveOffset, Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), appContext, lineWidth);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 3:
                bellyTraining.setSelected((updateState) != isSelected);
                try {
                    if (updateState != isSelected) {
                        lineAnimate4.animSetting(bellyTrainingX, bellyTrainingY, pointBellyX, pointBellyY, appContext, curveOffset, Color.parseColor(activeColorStart), Color.parseColor(activeColorEnd), Color.parseColor(activeColorWhite), appContext, lineWidth);
                    } else {
                        lineAnimate4.animSetting(bellyTrainingX, bellyTrainingY, pointBellyX, pointBellyY, appContext, curveOffset, Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), appContext, lineWidth);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 4:
                breastsTraining.setSelected((updateState) != isSelected);
                try {
                    if (updateState != isSelected) {
                        lineAnimate5.animSetting(breastsTrainingX, breastsTrainingY, pointBreastsX, pointBreastsY, appContext, curveOffset, Color.parseColor(activeColorStart), Color.parseColor(activeColorEnd), Color.parseColor(activeColorWhite), appContext, lineWidth);
                    } else {
                        lineAnimate5.animSetting(breastsTrainingX, breastsTrainingY, pointBreastsX, pointBreastsY, appContext, curveOffset, Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), Color.parseColor(inactiveColor), appContext, lineWidth);
                    }
                } catch (Exception ignored) {
                }
                break;
        }

        // Only taps persist and vibrate. The initial draw after layout passes false and writes
        // nothing.
        if (updateState) {
            // Stores the new state, which is the state just shown.
            prefs.putBoolean(profileRunKeyPrefix + number, !isSelected);
            vibrateBriefly();
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must run first: it fills every @BindView field through the matching _ViewBinding
        // class, and the listener and click wiring below use those fields.
        ButterKnife.bind(this, view);

        // Once laid out, record the screen positions of the area labels and their body points
        hipsTraining.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Before layout, getLocationOnScreen and getHeight would report zeros, so
                // coordinates are read only here. When firstLaunch is false, each y has the status
                // bar height removed. Example: a label at screen y 500, 80 px tall, with a 72 px
                // bar, gives y = 500 - 72 + 40 = 468.
                int barHeight = getStatusBarHeight();

                int[] locationSelfHips = new int[2];
                hipsTraining.getLocationOnScreen(locationSelfHips);
                int x1 = locationSelfHips[0], y1 = locationSelfHips[1];
                if (!firstLaunch) {
                    y1 -= barHeight;
                }

                hipsTrainingX = x1;
                hipsTrainingY = y1 + hipsTraining.getHeight() / 2;

                int[] locationSelfBack = new int[2];
                backTraining.getLocationOnScreen(locationSelfBack);
                int x2 = locationSelfBack[0], y2 = locationSelfBack[1];
                if (!firstLaunch) {
                    y2 -= barHeight;
                }

                backTrainingX = x2;
                backTrainingY = y2 + backTraining.getHeight() / 2;

                int[] locationSelfShoulders = new int[2];
                shouldersTraining.getLocationOnScreen(locationSelfShoulders);
                int x3 = locationSelfShoulders[0], y3 = locationSelfShoulders[1];
                if (!firstLaunch) {
                    y3 -= barHeight;
                }

                shouldersTrainingX = x3;
                shouldersTrainingY = y3 + shouldersTraining.getHeight() / 2;

                int[] locationSelfBelly = new int[2];
                bellyTraining.getLocationOnScreen(locationSelfBelly);
                int x4 = locationSelfBelly[0], y4 = locationSelfBelly[1];
                if (!firstLaunch) {
                    y4 -= barHeight;
                }

                bellyTrainingX = x4;
                bellyTrainingY = y4 + bellyTraining.getHeight() / 2;

                int[] locationSelfBreasts = new int[2];
                breastsTraining.getLocationOnScreen(locationSelfBreasts);
                int x5 = locationSelfBreasts[0], y5 = locationSelfBreasts[1];
                if (!firstLaunch) {
                    y5 -= barHeight;
                }

                breastsTrainingX = x5;
                breastsTrainingY = y5 + breastsTraining.getHeight() / 2;

                // Body points use their top-left screen corner, with no half-height offset, and
                // the same status bar rule on y.
                int[] locationPointHips = new int[2];
                pointHips.getLocationOnScreen(locationPointHips);
                pointHipsX = locationPointHips[0];
                if (!firstLaunch) {
                    pointHipsY = locationPointHips[1] - barHeight;
                } else {
                    pointHipsY = locationPointHips[1];
                }


                int[] locationPointBack = new int[2];
                pointBack.getLocationOnScreen(locationPointBack);
                pointBackX = locationPointBack[0];
                if (!firstLaunch) {
                    pointBackY = locationPointBack[1] - barHeight;
                } else {
                    pointBackY = locationPointBack[1];
                }

                int[] locationPointShoulders = new int[2];
                pointShoulders.getLocationOnScreen(locationPointShoulders);
                pointShouldersX = locationPointShoulders[0];
                if (!firstLaunch) {
                    pointShouldersY = locationPointShoulders[1] - barHeight;
                } else {
                    pointShouldersY = locationPointShoulders[1];
                }

                int[] locationPointBelly = new int[2];
                pointBelly.getLocationOnScreen(locationPointBelly);
                pointBellyX = locationPointBelly[0];
                if (!firstLaunch) {
                    pointBellyY = locationPointBelly[1] - barHeight;
                } else {
                    pointBellyY = locationPointBelly[1];
                }

                int[] locationPointBreasts = new int[2];
                pointBreasts.getLocationOnScreen(locationPointBreasts);
                pointBreastsX = locationPointBreasts[0];
                if (!firstLaunch) {
                    pointBreastsY = locationPointBreasts[1] - barHeight;
                } else {
                    pointBreastsY = locationPointBreasts[1];
                }

                // Unregisters this listener before drawing, then draws each stored state with
                // updateState false, so nothing is saved or vibrated.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                updateAreaSelection(0, false);
                updateAreaSelection(1, false);
                updateAreaSelection(2, false);
                updateAreaSelection(3, false);
                updateAreaSelection(4, false);

            }
        });

        // gender 1, also the default when nothing is stored, selects the woman image. Any other
        // value selects the man image.
        if (gender == 1) {
            // Images load from the app's assets through Glide and are cropped to fill areaGoal.
            Glide.with(this).load(Uri.parse("file:///android_asset/images_profile/woman_area.png")).centerCrop().into(areaGoal);
        } else {
            Glide.with(this).load(Uri.parse("file:///android_asset/images_profile/man_area.png")).centerCrop().into(areaGoal);
        }

        // Each area row routes to updateAreaSelection with its own index and updateState true.
        nextStep.setOnClickListener(this::onNextClick);
        hipsTraining.setOnClickListener(this::onHipsClick);
        backTraining.setOnClickListener(this::onBackAreaClick);
        shouldersTraining.setOnClickListener(this::onShouldersClick);
        bellyTraining.setOnClickListener(this::onBellyClick);
        breastsTraining.setOnClickListener(this::onBreastsClick);
        toBack.setOnClickListener(this::onBackClick);
    }

    /**
     * Pops every entry above and including the most recent one named problem_area, so this step is
     * left as well.
     */
    public void goBack() {
        getParentFragmentManager().popBackStack("problem_area", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The same inclusive pop, but up to the entry named more_settings, so this step and everything
     * stacked since that entry are removed.
     */
    public void openMoreSettings() {
        getParentFragmentManager().popBackStack("more_settings", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Looks up the platform's status_bar_height dimension in pixels. getIdentifier returns 0 when
     * the resource is absent, and the method then returns 0, leaving y values unadjusted.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything read here is needed before onViewCreated: prefs by updateAreaSelection,
        // firstLaunch by the layout listener and Next, and gender by the image choice.
        prefs = new PreferenceStore(getContext());
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, firstLaunch keeps its default false. getBoolean also returns
            // false when the key is missing.
            firstLaunch = args.getBoolean("firstLunch");
        }
        if(getActivity()!=null)
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        appContext = getContext();
        AppConfig.logViewAppeared("Problem area");

        gender = prefs.getInt(genderKey,1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.problem_area_man, container, false);
    }

    /**
     * The remaining lifecycle overrides only delegate to the superclass.
     */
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

}
