/*
 * Lists the poses of one class level and type. The presenter loads them from YogaClass or, when
 * isExtra is set, from ExerciseRepository, and returns them through showExercises, which fills
 * both the adapter and the local poses list. A tap on a pose records currentPosition, starts that
 * pose's video download and starts PlayerWorkoutActivity. The download callback opens a start
 * dialog when no pose video is missing, and the dialog's button runs startGuide, which swaps
 * PlayerFragment into R.id.fragment. When destroyed in non-extra mode, the fragment reopens
 * ClassesDifficultyFragment scrolled to its level.
 */
package com.veltavia.yoga.Fragments.classes.exercise_classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavia.yoga.Fragments.PlayerFragment;
import com.veltavia.yoga.Fragments.classes.difficulty.ClassesDifficultyFragment;
import com.veltavia.yoga.Fragments.classes.exercise_classes.adapter.ExerciseClassesAdapter;
import com.veltavia.yoga.Fragments.classes.exercise_classes.presenter.ExerciseClassesPresenter;
import com.veltavia.yoga.Fragments.classes.exercise_classes.presenter.ExerciseClassesView;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.R;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.DownloadListener;
import com.veltavia.yoga.my_class.VideoDownloadManager;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.storage.VideoFileChecker;

import java.util.ArrayList;

public class ExerciseClassesFragment extends Fragment implements ExerciseClassesView, DownloadListener {

    /**
     * idClassesKey also names the intent extra in onExerciseClicked, matching the key
     * ClassesDifficultyFragment sends to PlayerWorkoutActivity.
     */
    private static String idClassesKey = "KEY_ID_CLASSES";
    private static String isExtraKey = "KEY_IS_EXTRA";
    private static String idTypeClassesKey = "KEY_ID_TYPE_CLASSES";

    //Context
    private Context context;
    //RecyclerView
    @BindView(R.id.recyclerPoses)
    RecyclerView recyclerPoses;
    //Button
    @BindView(R.id.actionBackMenu)
    Button backToMain;
    @BindView(R.id.buttonAction)
    ImageButton buttonAction;
    //Adapter
    private ExerciseClassesAdapter adapter;
    //Presenter
    private ExerciseClassesPresenter presenter;

    //Params
    private int idClasses;
    /**
     * idClasses holds the 1-based level and idTypeClasses holds the class type.
     */
    private int idTypeClasses;
    private boolean isExtra;
    private VideoFileChecker videoFileChecker;

    /**
     * Mirrors the adapter's list so onExerciseClicked, onDownloadComplete and startGuide can index
     * it; it stays empty until showExercises runs.
     */
    private ArrayList<YogaClass> poses = new ArrayList<>();
    /**
     * Index of the last tapped pose, 0 until a tap.
     */
    private int currentPosition = 0;

    public static ExerciseClassesFragment newInstance(int idClasses, int idTypeClasses, boolean isExtra) {
        Bundle args = new Bundle();
        args.putInt(idClassesKey, idClasses);
        args.putInt(idTypeClassesKey, idTypeClasses);
        args.putBoolean(isExtraKey, isExtra);
        ExerciseClassesFragment fragment = new ExerciseClassesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Dialogs
    private void showDifficultyDialog(int idClass, int level) {
        // Turns the 1-based level back into a 0-based card index: level 3 gives positionScroll 2.
        // The extra flag is always false here.
        ClassesDifficultyFragment difficultyFragment = ClassesDifficultyFragment.newInstance(idClass, level - 1, false);
        FragmentManager fragmentManager = getParentFragmentManager();
        difficultyFragment.show(fragmentManager, "transition_difficulty");
    }

    private void showStartWorkoutDialog() {

        Dialog dialog = new Dialog(getContext(), R.style.ActivityDialog);
        // Setting dialog properties and actions
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.start_workout_dialog);
        // Returning false leaves every key, back included, to default handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> false);

        // Whatever its id suggests, this button's click dismisses the dialog and opens the guide.
        Button buttonCancelDialog = dialog.findViewById(R.id.cancel_download);
        buttonCancelDialog.setOnClickListener(view -> dismissAndStartGuide(dialog, view));

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

    }

    //Actions
    private void dismissAndStartGuide(Dialog dialog, View view) {
        // The dialog is dismissed first so it does not stay over PlayerFragment.
        dialog.dismiss();
        startGuide();

    }

    private void onBackClick(View view) {
        // Goes through the activity, so it acts like the system back key.
        if (getActivity() != null) getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        adapter = new ExerciseClassesAdapter(context, this);
        recyclerPoses.setAdapter(adapter);
        // isExtra picks the data source: YogaClass when false, ExerciseRepository when true.
        if (!isExtra) presenter.loadExercises(idClasses, idTypeClasses);
        else {
            presenter.loadServiceExercises(idClasses, idTypeClasses);
        }
        backToMain.setOnClickListener(this::onBackClick);
        buttonAction.setVisibility(View.GONE);
        if (getActivity() != null) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDownloadComplete(Boolean aBoolean) {
        try {
            // The start dialog opens only when no pose lacks its video. Any exception here is
            // ignored, and then no dialog appears.
            ArrayList<YogaClass> missingVideos = new ArrayList<>(videoFileChecker.filterMissingVideos(poses));
            if (missingVideos.size() == 0)
                showStartWorkoutDialog();

        } catch (Exception ignored) {

        }
    }

    @Override
    public void showExercises(ArrayList<YogaClass> items) {
        poses.clear();
        adapter.setExercises(items);
        // poses is refilled after the adapter, with the same references as items.
        poses.addAll(items);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            idClasses = args.getInt(idClassesKey);
            idTypeClasses = args.getInt(idTypeClassesKey);
            isExtra = args.getBoolean(isExtraKey);
            Log.d("TestWorkPPP", "idClasses ->" + idClasses + " idTypeClasses->" + idTypeClasses);
        }
        videoFileChecker = new VideoFileChecker(context);
        presenter = new ExerciseClassesPresenter(this, new YogaClass(context), new ExerciseRepository(context));
    }

    @Override
    public void onExerciseClicked(int position) {
        currentPosition = position;
        // Reports at once when the pose's video is already there; the start dialog follows once
        // none of the class's videos is missing.
        new VideoDownloadManager().download(getActivity(), "video" + poses.get(position).videoName, this);
        // The activity starts straight after the download call, without waiting for its callback.
        Intent intent = new Intent(getActivity(), PlayerWorkoutActivity.class);
        intent.putExtra(idClassesKey, idClasses);
        intent.putExtra("KEY_ID_TYPE", idTypeClasses);
        intent.putExtra("KEY_CURRENT_POSITION", position);
        startActivity(intent);
        if (getActivity() != null) getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exercise_classes_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reopens the difficulty dialog for this type, with the level as the scroll target. The
        // extra screen skips it.
        if (!isExtra) showDifficultyDialog(idTypeClasses, idClasses);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void startGuide(){
        try {
            Bundle bundle = new Bundle();
            Fragment fragment = new PlayerFragment();
            bundle.putInt("id_classes", idClasses);
            bundle.putInt("id_type", idTypeClasses);
            // The pose's difficulty value is passed under the time key.
            bundle.putInt("time", poses.get(currentPosition).difficulty);
            bundle.putInt("position", currentPosition);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, fragment);
            transaction.addToBackStack("frag_guide");
            transaction.commit();
        }catch (Exception ignored){

        }
    }
}
