/*
 * Shows a full-screen, transparent dialog with a horizontal list of difficulty cards for one class
 * type. onCreate reads the class id, the starting card and the extra flag from the arguments, and
 * builds a DifficultyPresenter over ClassCategory. onViewCreated binds the views, installs the
 * adapter and asks the presenter to load; the presenter calls back showItems, which fills the
 * adapter and scrolls to the starting card. A card's buttons come back through the adapter as
 * openPlayerWorkout, which starts PlayerWorkoutActivity, or as openExerciseClasses, which
 * dismisses the dialog and swaps ExerciseClassesFragment into R.id.fragment.
 */
package com.veltavia.yoga.Fragments.classes.difficulty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.Fragments.classes.difficulty.adapter.ClassesDifficultyAdapter;
import com.veltavia.yoga.Fragments.classes.difficulty.presenter.DifficultyPresenter;
import com.veltavia.yoga.Fragments.classes.difficulty.presenter.DifficultyView;
import com.veltavia.yoga.Fragments.classes.exercise_classes.ExerciseClassesFragment;
import com.veltavia.yoga.Fragments.classes.util.CenterZoomLayoutManager;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.ClassCategory;

import java.util.ArrayList;

public class ClassesDifficultyFragment extends DialogFragment implements DifficultyView {

    /**
     * newInstance writes these argument keys and onCreate reads them back, so both places must use the
     * same names.
     */
    private static String idClassKey = "KEY_ID_CLASS";
    private static String positionScrollKey = "KEY_POSITION_SCROLL";
    private static String isExtraKey = "KEY_IS_EXTRA";

    @BindView(R.id.recyclerDifficulty)
    RecyclerView recyclerDifficulty;
    @BindView(R.id.mainContainerDialog)
    ConstraintLayout mainContainerDialog;


    private Context context;
    private ClassesDifficultyAdapter adapter;
    private DifficultyPresenter presenter;
    private Dialog dialog;

    /**
     * Class type id, passed on unchanged as the second argument of
     * ExerciseClassesFragment.newInstance and as the KEY_ID_TYPE extra.
     */
    private int idClass;
    /**
     * 0-based card index to scroll to once the items arrive; ExerciseClassesFragment passes its
     * level minus one here.
     */
    private int positionScroll;
    /**
     * Only passed through to ExerciseClassesFragment; this fragment never branches on it.
     */
    private boolean isExtra;

    public static ClassesDifficultyFragment newInstance(int idClass, int positionScroll, boolean isExtra) {
        Bundle args = new Bundle();
        args.putInt(idClassKey, idClass);
        args.putInt(positionScrollKey, positionScroll);
        args.putBoolean(isExtraKey, isExtra);
        ClassesDifficultyFragment fragment = new ClassesDifficultyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Action dialog
    private void dismissDialog(View view) {
        // dialog stays null until onCreateDialog has run, so a tap before then does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Uses the context and presenter fields assigned in onCreate. If they are still null here, the
        // adapter and the load call get null.
        adapter = new ClassesDifficultyAdapter(context, this);
        // Horizontal and not reversed, so card 0 is at the start of the row.
        CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerDifficulty.setLayoutManager(layoutManager);
        recyclerDifficulty.setAdapter(adapter);
        // The presenter calls showItems directly inside this call, so the adapter must already be
        // set above or showItems would hit a null adapter.
        presenter.loadDifficulties();
        // A tap on the outer container closes the dialog.
        mainContainerDialog.setOnClickListener(this::dismissDialog);
        // The portrait lock is requested on the host activity, not only on this dialog.
        if (getActivity() != null) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is kept in a field so dismissDialog, openExerciseClasses and onResume can reach it.
        dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTranslate;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature has to run before the dialog gets its content, which is why it is
            // done here as the dialog is created.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        presenter = new DifficultyPresenter(this, new ClassCategory(getContext()));

        Bundle args = getArguments();
        // With no arguments, all three values keep their defaults: 0, 0 and false.
        if (args != null) {
            idClass = args.getInt(idClassKey);
            positionScroll = args.getInt(positionScrollKey);
            isExtra = args.getBoolean(isExtraKey);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.classes_difficulty_fragment, container, false);
    }

    @Override
    public void openExerciseClasses(int position, ClassCategory category) {
        recyclerDifficulty.smoothScrollToPosition(position);
        dialog.dismiss();
        //add step exercises
        ExerciseClassesFragment exerciseClassesFragment = ExerciseClassesFragment.newInstance(position + 1, idClass, isExtra);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, exerciseClassesFragment);
        // Pushing the transaction onto the back stack lets back return to the previous screen;
        // ExerciseClassesFragment.onDestroy then shows this dialog again.
        fragmentTransaction.addToBackStack("frag_type_classes");
        fragmentTransaction.commit();
    }

    @Override
    public void openPlayerWorkout(int position, ClassCategory category) {
        recyclerDifficulty.smoothScrollToPosition(position);
        Log.d("TestDifficulty", "item difficulty position->" + position);
        Intent intent = new Intent(getActivity(), PlayerWorkoutActivity.class);
        // Same key and level numbering as ExerciseClassesFragment.onExerciseClicked, so
        // PlayerWorkoutActivity gets the same extras from either path.
        intent.putExtra("KEY_ID_CLASSES", position + 1);
        intent.putExtra("KEY_ID_TYPE", idClass);
        startActivity(intent);
        if (getActivity() != null) getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void showItems(ArrayList<ClassCategory> items) {
        // An empty list leaves the adapter as it was and skips the scroll.
        if (!items.isEmpty()) {
            adapter.setItems(items);
            recyclerDifficulty.scrollToPosition(positionScroll);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the dialog again on every resume, for example on return from
        // PlayerWorkoutActivity, which opens without dismissing it.
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT on both axes stretches the window over the whole screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
