package com.veltavia.yoga.Fragments.player_workout;

import com.veltavia.yoga.Fragments.player_workout.timer.WorkoutTimer;
import com.veltavia.yoga.Fragments.player_workout.timer.listeners.WorkListener;
import com.veltavia.yoga.Fragments.player_workout.viewmodel.WorkoutViewModel;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.YogaClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stages WorkoutTimer runs for WorkoutViewModel: reading (1), exercise (2), rest (3), next exercise. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTimerTest {

    @Test
    public void stagesFollowEachOtherUntilTheLastExerciseEnds() {
        AppConfig.PREVIEW_LIMIT = 5;
        WorkoutViewModel viewModel = new WorkoutViewModel();
        List<String> counts = new ArrayList<>();
        List<Integer> rounds = new ArrayList<>();
        List<Boolean> finished = new ArrayList<>();
        viewModel.getCountText().observeForever(counts::add);
        viewModel.getExerciseIndex().observeForever(rounds::add);
        viewModel.getWorkoutFinished().observeForever(finished::add);

        // two 10 s exercises; reading takes 5000 + 50 ms per letter of the name
        viewModel.setExercises(new ArrayList<>(Arrays.asList(
                new YogaClass(1, "Tree", "", 1, 2, 0, "1_0", 0),
                new YogaClass(2, "Cobra", "", 2, 2, 0, "2_0", 0))));

        idle(5200);      // reading stage: 3, 2, 1, Begin
        assertEquals(Arrays.asList("3", "2", "1", "Begin"), counts);
        idle(5000);      // halfway through the exercise: 5 more seconds
        assertEquals(Integer.valueOf(5), viewModel.getHalfwaySeconds().getValue());
        idle(5100);      // last seconds (the halfway second 5 is not counted), then REST
        assertEquals(Arrays.asList("3", "2", "1", "Begin", "4", "3", "2", "1", "REST"), counts);
        assertTrue(rounds.isEmpty());
        idle(5000);      // rest over: the second exercise's reading stage
        assertEquals(Arrays.asList(1), rounds);
        assertTrue(finished.isEmpty());
        idle(16000);     // second exercise to its end: no rest after the last one
        assertEquals(Arrays.asList(true), finished);
        assertEquals("1", counts.get(counts.size() - 1));
    }

    @Test
    public void theIdleAlertComesOnceNineSecondsIntoAnExercise() {
        WorkoutViewModel viewModel = new WorkoutViewModel();
        int[] idles = {0};
        viewModel.workListener = (WorkListener) Proxy.newProxyInstance(WorkListener.class.getClassLoader(),
                new Class<?>[]{WorkListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onIdle")) idles[0]++;
                    return null;
                });
        new WorkoutTimer(viewModel).start(20000, 2, true);
        idle(7900);
        assertEquals(0, idles[0]);
        idle(12100);     // 9 whole seconds in (20 - 11), once
        assertEquals(1, idles[0]);
    }

    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
