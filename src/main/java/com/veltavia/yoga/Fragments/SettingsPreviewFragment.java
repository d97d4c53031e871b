/*
 * Settings screen with a wheel of durations from 5 to 30 seconds and three preview choices (full,
 * short, none), each shown as a check icon and an uncheck icon swapped by a flip animation.
 * Tapping an unselected choice saves its key in AppConfig.PREVIEW_TYPE and the "type_preview"
 * preference, then flips its icons. When that flip turns back in, any other choice still selected
 * is toggled off, so one choice stays on. onCreateView sets the icons to match AppConfig with
 * zero-length flips, and onPause writes the wheel value back to preferences and
 * AppConfig.PREVIEW_LIMIT.
 */
package com.veltavia.yoga.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.PrefsHelper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class SettingsPreviewFragment extends Fragment {

    /**
     * Wheel
     */

    WheelPicker wheelPicker;
    /**
     * Entry i holds the label for i + 5 seconds, so the 26 entries cover 5 to 30.
     */
    ArrayList<String> timeLabels;

    /**
     * Settings preview
     */
    RelativeLayout fullPreviewLayout;
    RelativeLayout shortPreviewLayout;
    RelativeLayout notPreviewLayout;

    ImageView fullCheckIcon;
    ImageView fullUncheckIcon;
    ImageView shortCheckIcon;
    ImageView shortUncheckIcon;
    ImageView notCheckIcon;
    ImageView notUncheckIcon;

    /**
     * One flag per choice, true while its check icon is the one shown; each toggle inverts it at
     * once, before the flip ends.
     */
    boolean fullPreviewSelected = false;
    boolean shortPreviewSelected = false;
    boolean notPreviewSelected = false;
    /**
     * The first three runs of the flip-in listener's onAnimationStart callback only increment this, and then it
     * stays at 3. restorePreviewState makes exactly three flips, so restoring never switches other
     * choices off.
     */
    int flipCount = 0;
    /**
     * Key of the last tapped choice; each flipImages call captures it, and it holds no key until
     * the first tap.
     */
    String selectedPreview = "";

    /**
     * These keys are the values stored in AppConfig.PREVIEW_TYPE and in the "type_preview"
     * preference.
     */
    String fullPreviewKey = "full_preview";
    String shortPreviewKey = "short_preview";
    String notPreviewKey = "not_preview";
    private Typeface typeface;
    /**
     * Milliseconds for each half of a flip, so a full swap takes about 600 ms.
     */
    int flipDuration =  300;

    Button backButton;
    ObjectAnimator flipOutAnimator;
    ObjectAnimator flipInAnimator;
    PrefsHelper prefs = new PrefsHelper();



    /**
     * Flips toward the opposite icon of the current flag and then inverts the flag;
     * toggleShortPreview and toggleFullPreview work the same way.
     */
    private void toggleNotPreview() {
        if (!notPreviewSelected) {
            flipImages(notUncheckIcon, notCheckIcon, flipDuration, selectedPreview);
            notPreviewSelected = true;
        } else {
            flipImages(notCheckIcon, notUncheckIcon, flipDuration, selectedPreview);
            notPreviewSelected = false;
        }        }

    private void toggleShortPreview() {
        if (!shortPreviewSelected) {
            flipImages(shortUncheckIcon, shortCheckIcon, flipDuration, selectedPreview);
            shortPreviewSelected = true;
        } else {
            flipImages(shortCheckIcon, shortUncheckIcon, flipDuration, selectedPreview);
            shortPreviewSelected = false;
        }    }

    /**
     * Each choice gets one zero-length flip toward the state that matches AppConfig.PREVIEW_TYPE;
     * if the value matches no key, all three end unchecked.
     */
    private void restorePreviewState(){
        if (AppConfig.PREVIEW_TYPE.equals(fullPreviewKey)) {
            flipImages(fullUncheckIcon, fullCheckIcon, 0, selectedPreview);
            fullPreviewSelected = true;
        } else {
            flipImages(fullCheckIcon,fullUncheckIcon, 0, selectedPreview);
            fullPreviewSelected = false;
        }
        if (AppConfig.PREVIEW_TYPE.equals(shortPreviewKey)) {
            flipImages(shortUncheckIcon, shortCheckIcon, 0, selectedPreview);
            shortPreviewSelected = true;
        } else {
            flipImages(shortCheckIcon, shortUncheckIcon, 0, selectedPreview);
            shortPreviewSelected = false;
        }
        if (AppConfig.PREVIEW_TYPE.equals(notPreviewKey)) {
            flipImages(notUncheckIcon, notCheckIcon, 0, selectedPreview);
            notPreviewSelected = true;
        } else {
            flipImages(notCheckIcon, notUncheckIcon, 0, selectedPreview);
            notPreviewSelected = false;
        }
    }

    private void goBack(View view) {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    private void toggleFullPreview() {
        if (!fullPreviewSelected) {
            flipImages(fullUncheckIcon, fullCheckIcon, flipDuration, selectedPreview);
            fullPreviewSelected = true;
        } else {
            flipImages(fullCheckIcon, fullUncheckIcon, flipDuration, selectedPreview);
            fullPreviewSelected = false;
        }
    }

    /**
     * Called from the flip-out listener's onAnimationStart and undone from the flip-in listener's onAnimationEnd
     * callback, so the choices ignore taps between those two points.
     */
    public void disableSelectors() {
        fullPreviewLayout.setEnabled(false);
        shortPreviewLayout.setEnabled(false);
        notPreviewLayout.setEnabled(false);
    }

    public void enableSelectors() {
        fullPreviewLayout.setEnabled(true);
        shortPreviewLayout.setEnabled(true);
        notPreviewLayout.setEnabled(true);
    }

    /**
     * viewFlip1 turns from 0 to 90 degrees until it is edge-on, and only its end callback starts
     * viewFlip2 turning from 90 back to 0. The flip-in animator is set up after flipOut.start(),
     * but it is started only from that end callback.
     */
    public void flipImages(View viewFlip1, View viewFlip2, long duration, String selectedText)
    {
        final ObjectAnimator flipIn = ObjectAnimator.ofFloat(viewFlip2, "rotationY", 90f, 0f);
        flipOutAnimator = ObjectAnimator.ofFloat(viewFlip1, "rotationY", 0f, 90f);
        flipOutAnimator.setDuration(duration);
        flipOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flipOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                disableSelectors();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starts this call's own flip-in; by now the flipInAnimator field may hold a later
                // call's.
                flipIn.start();
            }
        });
        flipOutAnimator.start();

         flipInAnimator = flipIn;
         flipInAnimator.setDuration(duration);
         flipInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Log.e("FIRST", "First runable ==>" + flipCount);
                // Once restore is done, every choice still selected whose key differs from
                // selectedText is switched off. E.g. full is on and short is tapped: selectedText
                // is short_preview, so toggleFullPreview flips full back and clears its flag.
                if (flipCount >= 3) {
                    if (fullPreviewSelected && !selectedText.equals(fullPreviewKey)) {
                        toggleFullPreview();
                    }
                    if (shortPreviewSelected && !selectedText.equals(shortPreviewKey)) {
                        toggleShortPreview();
                    }
                    if (notPreviewSelected && !selectedText.equals(notPreviewKey)) {
                        toggleNotPreview();
                    }
                } else
                    flipCount++;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                enableSelectors();
            }
        });
        flipInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeLabels = new ArrayList<String>();
        // With the loop bounds 5 and 31 the labels run "5 …" to "30 …", each followed by the
        // localized seconds word.
        for (int i = 5; i < 31; i++)
            timeLabels.add(String.valueOf(i) +" " + getResources().getString(R.string.secondsKey));

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        TextView toolbarTitleText = rootView.findViewById(R.id.textView4);
        toolbarTitleText.setText(getResources().getString(R.string.moreSettingsTitleKey));
        toolbarTitleText.setAllCaps(false);
        typeface = Typeface.createFromAsset(getContext().getAssets(),  "fonts/sfBlack.otf");
        toolbarTitleText.setTypeface(typeface);

        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(view -> goBack(view));

        ImageButton imageButton = rootView.findViewById(R.id.buttonAction);
        // The shared toolbar's action button is not used on this screen, so it is hidden.
        imageButton.setVisibility(View.INVISIBLE);

//        initialize checked icons variables
        fullCheckIcon = rootView.findViewById(R.id.selected_full_preview_check);
        fullUncheckIcon = rootView.findViewById(R.id.selected_full_preview_uncheck);
        shortCheckIcon = rootView.findViewById(R.id.selected_short_preview_check);
        shortUncheckIcon = rootView.findViewById(R.id.selected_short_preview_uncheck);
        notCheckIcon = rootView.findViewById(R.id.selected_not_preview_check);
        notUncheckIcon = rootView.findViewById(R.id.selected_not_preview_uncheck);

//        wheels
        wheelPicker = rootView.findViewById(R.id.whell1);
        wheelPicker.setData(timeLabels);

        fullPreviewLayout = rootView.findViewById(R.id.full_preview);
        fullPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already selected choice does nothing, so a choice cannot be
                // switched off directly. selectedPreview is set before the toggle so the flip-in
                // callback keeps this choice on.
                if (!fullPreviewSelected) {
                    selectedPreview = fullPreviewKey;
                    toggleFullPreview();
                    AppConfig.PREVIEW_TYPE = fullPreviewKey;
                    prefs.putStringPref("type_preview", AppConfig.PREVIEW_TYPE, getActivity());
                }
            }
        });

        shortPreviewLayout = rootView.findViewById(R.id.short_preview);
        shortPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shortPreviewSelected) {
                        selectedPreview = shortPreviewKey;
                        toggleShortPreview();
                    AppConfig.PREVIEW_TYPE = shortPreviewKey;
                    prefs.putStringPref("type_preview", AppConfig.PREVIEW_TYPE, getActivity());
                }
            }
        });
        
        notPreviewLayout = rootView.findViewById(R.id.not_preview);
        notPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!notPreviewSelected) {
                        selectedPreview = notPreviewKey;
                        toggleNotPreview();
                    AppConfig.PREVIEW_TYPE = notPreviewKey;
                    prefs.putStringPref("type_preview", AppConfig.PREVIEW_TYPE, getActivity());
                }
            }
        });

        try {
            // Seconds to wheel index, e.g. a limit of 12 selects index 7; any exception here is
            // swallowed and the wheel keeps its default position.
            wheelPicker.setSelectedItemPosition(AppConfig.PREVIEW_LIMIT - 5);
        } catch (Exception ex){}

        // Runs after every icon and selector layout has been found, since the flips and their
        // callbacks use them.
        restorePreviewState();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("WHELL", "Whell selected==>"+ wheelPicker.getCurrentItemPosition());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Index back to seconds, e.g. index 7 becomes 12. AppConfig.PREVIEW_LIMIT is set as well,
        // so the next onCreateView restores the wheel from it.
        prefs.putIntPref("breath", wheelPicker.getCurrentItemPosition() + 5, getActivity());
        AppConfig.PREVIEW_LIMIT = wheelPicker.getCurrentItemPosition() + 5;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
