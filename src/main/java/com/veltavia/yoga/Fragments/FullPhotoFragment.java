/*
 * Shows one exercise photo from the app assets full screen in a zoomable image view, with the
 * exercise title above it. onCreate reads the photo name and exercise id from the fragment
 * arguments. onCreateView then builds the asset path from the name and looks up the title text for
 * the id. Tapping the image or the back button pops this screen off the parent back stack through
 * the "frag_full" entry.
 */
package com.veltavia.yoga.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;

public class FullPhotoFragment extends Fragment{

    Button backButton;
    ExerciseTimerHelper exerciseTexts;
    /**
     * Base name from the "name_foto" argument; onCreateView wraps it into an asset path, so "tree"
     * becomes prev_exerc_img_n/treen.jpg.
     */
    String photoName;
    private Typeface typeface;
    TextView titleView;
    private ImageButton actionButton;
    int exerciseId;

    private void onImageClick(View view){
        popFullFragment();

    }

    private void onBackClick(View view){
        popFullFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set on the fragment before it is added, because extras is read here
        // with no null check.
        Bundle extras = getArguments();

        photoName = extras.getString("name_foto");
        String exerciseName = extras.getString("name_exercise");
        String exerciseDescription = extras.getString("descr_exercise");
        exerciseId = extras.getInt("id");
        exerciseTexts = new ExerciseTimerHelper(getContext());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.foto_full, container,false);
        SubsamplingScaleImageView imageView = rootView.findViewById(R.id.imageView);
        imageView.setImage(ImageSource.asset("prev_exerc_img_n/"+photoName+"n.jpg"));

        // The font is loaded from assets each time the view is built and applied only to the
        // title.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/sfBlack.otf");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(v);
            }
        });

        titleView = rootView.findViewById(R.id.textView4);
        titleView.setTypeface(typeface);
        // The title comes from ExerciseTimerHelper by exercise id, not from the "name_exercise"
        // argument read in onCreate.
        titleView.setText(exerciseTexts.getExerciseNameString(exerciseId));

        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        actionButton = rootView.findViewById(R.id.buttonAction);
        // The shared layout's action button is hidden here, and no listener is set on it.
        actionButton.setVisibility(View.GONE);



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

    /**
     * POP_BACK_STACK_INCLUSIVE removes the "frag_full" entry and every entry above it; if no entry
     * has that name, nothing is popped.
     */
    public void popFullFragment() {
        getParentFragmentManager().popBackStack("frag_full", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
