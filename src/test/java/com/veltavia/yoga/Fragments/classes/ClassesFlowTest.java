package com.veltavia.yoga.Fragments.classes;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.Fragments.PlayerFragment;
import com.veltavia.yoga.Fragments.classes.difficulty.ClassesDifficultyFragment;
import com.veltavia.yoga.Fragments.classes.exercise_classes.ExerciseClassesFragment;
import com.veltavia.yoga.Fragments.classes.main.ClassesYogaFragment;
import com.veltavia.yoga.Fragments.classes.util.CenterZoomLayoutManager;
import com.veltavia.yoga.Fragments.explore.SelectOptionFragment;
import com.veltavia.yoga.Fragments.player_workout.PlayerWorkoutActivity;
import com.veltavia.yoga.R;
import com.veltavia.yoga.data.local.LocalDatabaseHelper;
import com.veltavia.yoga.db.DatabaseHelper;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.VideoDownloadManager;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.util.DateFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Explore's Classes card: the carousel, the difficulty dialog, a class's poses, the guide, the locks. */
@RunWith(RobolectricTestRunner.class)
public class ClassesFlowTest {

    /** Stands in for MainYoga_new's tab: a container with the app's id "fragment". */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment);
            setContentView(container);
        }
    }

    private HostActivity activity;
    private ClassesYogaFragment classes;

    @Before
    public void setUp() throws Exception {
        AppConfig.isLoaded = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the guide's videos and tracks "play" 3 s under Robolectric's MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new DatabaseHelper(activity).createDatabaseIfMissing();
        new LocalDatabaseHelper(activity).ensureDatabase();
        activity.getSharedPreferences("my_body_yoga", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        AppConfig.isLoaded = false;
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private Fragment shown() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Explore, then its Classes card (row 1). */
    private void openClasses() {
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, new SelectOptionFragment()).commitNow();
        idle();
        RecyclerView options = shown().getView().findViewById(R.id.recyclerOption);
        row(options, 1).itemView.performClick();
        idle();
        classes = (ClassesYogaFragment) shown();
    }

    private View card(int position) {
        return row((RecyclerView) classes.getView().findViewById(R.id.recyclerClasses), position).itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private ClassesDifficultyFragment difficulty() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return (ClassesDifficultyFragment) activity.getSupportFragmentManager().findFragmentByTag("transition_difficulty");
    }

    private View level(int position) {
        RecyclerView levels = difficulty().getView().findViewById(R.id.recyclerDifficulty);
        return row(levels, position).itemView;
    }

    @Test
    public void carouselShowsTheCategoriesAndBackReturnsToExplore() {
        openClasses();
        RecyclerView list = classes.getView().findViewById(R.id.recyclerClasses);
        assertTrue(list.getLayoutManager() instanceof CenterZoomLayoutManager);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Classes", text(classes.getView(), R.id.textView4));
        assertEquals("Balance", text(card(0), R.id.titleClasses));
        assertEquals(activity.getString(R.string.classBalanceDescriptionKey), text(card(0), R.id.descClasses));
        assertEquals(activity.getString(R.string.classcat_name_4nKey), text(card(3), R.id.titleClasses));
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 3 ? View.INVISIBLE : View.VISIBLE, card(i).findViewById(R.id.locked).getVisibility());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, card(i).findViewById(R.id.showPoses).getVisibility());
        }
        // cards away from the middle are drawn smaller once the carousel scrolls
        list.scrollToPosition(0);
        idle();
        list.scrollBy(5, 0);
        float smallest = 1f;
        for (int i = 0; i < list.getChildCount(); i++) smallest = Math.min(smallest, list.getChildAt(i).getScaleX());
        assertTrue(smallest < 1f);

        classes.getView().findViewById(R.id.actionBackMenu).performClick();
        idle();
        assertTrue(shown() instanceof SelectOptionFragment);
    }

    @Test
    public void freeCategoryNextOpensTheDifficultyDialog() {
        openClasses();
        card(1).findViewById(R.id.nextQuery).performClick();
        idle();
        ClassesDifficultyFragment dialog = difficulty();
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        RecyclerView levels = dialog.getView().findViewById(R.id.recyclerDifficulty);
        assertEquals(3, levels.getAdapter().getItemCount());
        String[] names = {"Beginner", "Intermediate", "Advanced"};
        for (int i = 0; i < 3; i++) {
            View card = level(i);
            assertEquals(String.valueOf(i + 1), text(card, R.id.countDifficulty));
            assertEquals(names[i], text(card, R.id.typeClass));
            assertEquals(activity.getString(activity.getResources().getIdentifier(
                    "level" + names[i] + "TitleKey", "string", activity.getPackageName())), text(card, R.id.descriptionFirst));
        }
    }

    private void storeLockDay(String day) {
        activity.getSharedPreferences("my_body_yoga", 0).edit().putString("lock_workout", day).commit();
    }

    @Test
    public void lockFreeUserOtherDayGetsTheSubscribeScreenForAFreeCategory() {
        storeLockDay("2000-01-01");
        openClasses();
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.locked).getVisibility());
        card(0).findViewById(R.id.nextQuery).performClick();
        idle();
        assertNull(difficulty());
        assertTrue(shown() instanceof RedesigneSubscribe);
    }

    @Test
    public void lockFreeUserSameDayAndPremiumUserGetTheDifficultyDialog() {
        storeLockDay(new DateFormatter().format(new Date()));
        openClasses();
        card(0).findViewById(R.id.nextQuery).performClick();
        idle();
        assertNotNull(difficulty());
    }

    @Test
    public void lockPremiumUserOtherDayGetsTheDifficultyDialog() {
        AppConfig.isLoaded = true;
        storeLockDay("2000-01-01");
        openClasses();
        assertEquals(View.INVISIBLE, card(0).findViewById(R.id.locked).getVisibility());
        card(0).findViewById(R.id.nextQuery).performClick();
        idle();
        assertNotNull(difficulty());
    }

    @Test
    public void difficultyStartOpensThePlayerAndShowPosesOpensTheList() {
        openClasses();
        card(1).findViewById(R.id.nextQuery).performClick();
        idle();
        level(2).findViewById(R.id.nextQuery).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerWorkoutActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(3, start.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(2, start.getIntExtra("KEY_ID_TYPE", -1));

        level(2).findViewById(R.id.showPoses).performClick();
        idle();
        assertNull("the dialog closes", difficulty());
        assertTrue(shown() instanceof ExerciseClassesFragment);
    }

    @Test
    public void posesListShowsTheClassPosesAndARowOpensThePlayerThere() {
        openClasses();
        card(0).findViewById(R.id.nextQuery).performClick();
        idle();
        level(1).findViewById(R.id.showPoses).performClick();
        idle();
        Fragment list = shown();
        ArrayList<YogaClass> expected = new YogaClass(activity).loadClassesByCategory(2, 1);
        RecyclerView poses = list.getView().findViewById(R.id.recyclerPoses);
        assertTrue(expected.size() > 0);
        assertEquals(expected.size(), poses.getAdapter().getItemCount());
        for (int i = 0; i < expected.size(); i++) {
            View item = row(poses, i).itemView;
            YogaClass pose = expected.get(i);
            String name = activity.getString(activity.getResources().getIdentifier(
                    "exerciseName" + pose.exerciseId, "string", activity.getPackageName()));
            if (pose.videoName.endsWith("_1")) name += " " + activity.getString(R.string.secondSideKey);
            assertEquals(name, text(item, R.id.title));
            assertEquals(String.valueOf(pose.order), text(item, R.id.count));
        }
        row(poses, 1).itemView.performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, start.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(1, start.getIntExtra("KEY_ID_TYPE", -1));
        assertEquals(1, start.getIntExtra("KEY_CURRENT_POSITION", -1));

        // closing the list brings the difficulty dialog back on the same level
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        ClassesDifficultyFragment again = difficulty();
        assertNotNull(again);
        assertTrue(again.getDialog().isShowing());
    }

    @Test
    public void guideStartsOnceTheVideosAreThere() throws Exception {
        openClasses();
        card(0).findViewById(R.id.nextQuery).performClick();
        idle();
        level(0).findViewById(R.id.showPoses).performClick();
        idle();
        ExerciseClassesFragment list = (ExerciseClassesFragment) shown();
        ArrayList<YogaClass> poses = new YogaClass(activity).loadClassesByCategory(1, 1);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/video_yoga");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (YogaClass c : poses) new File(dir, "video" + c.videoName + ".mp4").createNewFile();

        new VideoDownloadManager().download(activity, "video" + poses.get(0).videoName, list);
        Dialog start = ShadowDialog.getLatestDialog();
        assertTrue(start.isShowing());
        start.findViewById(R.id.cancel_download).performClick();
        idle();
        assertFalse(start.isShowing());
        assertTrue(shown() instanceof PlayerFragment);
    }

    @Test
    public void premiumCategoryForAPremiumUserOpensThePlayerAndThePoses() {
        AppConfig.isLoaded = true;
        openClasses();
        card(3).findViewById(R.id.nextQuery).performClick();
        idle();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerWorkoutActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(4, start.getIntExtra("KEY_ID_CLASSES", -1));
        assertEquals(3, start.getIntExtra("KEY_ID_TYPE", -1));

        card(3).findViewById(R.id.showPoses).performClick();
        idle();
        Fragment list = shown();
        assertTrue(list instanceof ExerciseClassesFragment);
        RecyclerView poses = list.getView().findViewById(R.id.recyclerPoses);
        assertEquals(new ExerciseRepository(activity).loadClasses(4, 3).size(), poses.getAdapter().getItemCount());
        assertTrue(poses.getAdapter().getItemCount() > 0);
    }

    @Test
    public void premiumCategoryForAFreeUserLeadsToTheSubscribeScreen() {
        openClasses();
        card(4).findViewById(R.id.nextQuery).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown() instanceof RedesigneSubscribe);
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();

        card(4).findViewById(R.id.showPoses).performClick();
        idle();
        assertTrue(shown() instanceof RedesigneSubscribe);
    }
}
