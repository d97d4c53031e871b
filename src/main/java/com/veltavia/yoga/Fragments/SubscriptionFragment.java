/*
 * Shows the subscription screen: a toolbar titled from R.string.subscription in the bundled font,
 * a back button that passes the press to the activity, a hidden action button, and a terms text
 * whose links respond to taps through LinkMovementMethod. The activity is held in portrait while
 * it is shown.
 */
package com.veltavia.yoga.Fragments;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltavia.yoga.R;

public class SubscriptionFragment extends Fragment {

    Button backButton;
    private Typeface termsTypeface;
    private Typeface typeface;
    private TextView textTerms;

    /**
     * onBackPressed is only called when getActivity() is not null.
     */
    private void goBack(View view) {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frag4_more_subscription, container, false);

        TextView toolbarTitleText = rootView.findViewById(R.id.textView4);
        toolbarTitleText.setText(getResources().getString(R.string.subscription));
        toolbarTitleText.setAllCaps(false);
        // The font is loaded from app assets each time the view is created.
        typeface = Typeface.createFromAsset(getContext().getAssets(),  "fonts/sfBlack.otf");
        toolbarTitleText.setTypeface(typeface);

        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(view -> goBack(view));

        ImageButton imageButton = rootView.findViewById(R.id.buttonAction);
        // The shared toolbar's action button has no use here, so it is hidden but keeps its space.
        imageButton.setVisibility(View.INVISIBLE);

        TextView mTextView = rootView.findViewById(R.id.text_terms);
        // LinkMovementMethod makes links in the terms text clickable and lets the text move when
        // focused.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setTypeface( termsTypeface);

        // Locks the activity to portrait while this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        textTerms = rootView.findViewById(R.id.text_terms);
        textTerms.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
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
}
