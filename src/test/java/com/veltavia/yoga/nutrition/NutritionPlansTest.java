/*
 * Robolectric tests that drive the running app through AppDriver to Explore's Nutrition card, then
 * check the day list, the paywall a locked day opens, a day's meals and a meal's recipe table.
 * openNutrition can store the premium flag before AppDriver.start(), so the launched app already
 * finds it. Every later step is a tap on a row followed by a look at app.top().
 * AppConfig.subscriptionPeriod is static and shared by all tests, so it is set back to 4 before
 * each one.
 */
package com.veltavia.yoga.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.upgrade.DifficultySubscribeFragment;
import com.veltavia.yoga.upgrade.SubscribeFragment;
import com.veltavia.yoga.upgrade.SubscriptionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The nutrition screens, opened from Explore's Nutrition card. */
@RunWith(RobolectricTestRunner.class)
public class NutritionPlansTest {

    @Before
    public void resetStatics() {
        // The paywall test leaves this static at 3 after its loop, so without this reset the next
        // test would start under a different paywall choice.
        AppConfig.subscriptionPeriod = 4;
    }

    /** Starts the app, the premium one when asked (as a bought premium is stored), and taps Explore's Nutrition card. */
    private static AppDriver openNutrition(boolean premium) {
        // commit() writes synchronously, unlike apply(), so the value is stored before start()
        // launches the app that reads it.
        if (premium) RuntimeEnvironment.getApplication().getSharedPreferences("my_body_yoga", 0).edit().putInt("premium", 2).commit();
        AppDriver app = AppDriver.start();
        app.tab(2);
        // Row 2 of the Explore option list is the Nutrition card; the assertion after the tap
        // fails early if any other screen opened.
        tap(app, app.row(R.id.recyclerOption, 2));
        assertTrue(app.top() instanceof NutritionPlansFragment);
        return app;
    }

    private static View row(AppDriver app, int n) {
        return app.row(R.id.list_nutritions, n);
    }

    private static void tap(AppDriver app, View view) {
        // The click is followed by idle() so that whatever the click set going has run before
        // callers look at the top screen.
        view.performClick();
        app.idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void freeUserSeesTheDaysAndEachOpensThePaywallThePeriodChooses() {
        AppDriver app = openNutrition(false);
        // A free user still gets all six days listed; locking shows up only when a day is tapped.
        assertEquals(6, ((RecyclerView) app.top().getView().findViewById(R.id.list_nutritions)).getAdapter().getItemCount());
        View first = row(app, 0);
        assertEquals("Day 1", text(first, R.id.day));
        assertEquals("Green start", text(first, R.id.title));
        assertEquals("Light meals full of greens to begin the plan.", text(first, R.id.description));
        // Free day 1 hides the "more" marker, while the premium test expects it visible on day 2.
        assertEquals(View.GONE, first.findViewById(R.id.more).getVisibility());
        // Each day's mask has a plain ColorDrawable background, so its colour can be read and
        // compared with the day's colour resource.
        assertEquals(ContextCompat.getColor(app.main, R.color.day1Meal),
                ((ColorDrawable) first.findViewById(R.id.mask_meal).getBackground()).getColor());

        // Each pair is a subscriptionPeriod value and the paywall class it must open: 4 gives
        // SubscribeFragment, 2 DifficultySubscribeFragment, 3 SubscriptionFragment.
        Object[][] paywalls = {{4, SubscribeFragment.class}, {2, DifficultySubscribeFragment.class}, {3, SubscriptionFragment.class}};
        for (Object[] paywall : paywalls) {
            AppConfig.subscriptionPeriod = (Integer) paywall[0];
            // Row 2 is Day 3, a locked day for a free user.
            tap(app, row(app, 2));
            assertEquals(paywall[1], app.top().getClass());
            // Going back pops the paywall, so the next pass taps the day list again and not the
            // previous paywall.
            app.main.onBackPressed();
            app.idle();
        }
    }

    @Test
    public void premiumUserOpensTheTappedDayWithItsMeals() {
        AppDriver app = openNutrition(true);
        View second = row(app, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.more).getVisibility());
        tap(app, second);
        assertTrue(app.top() instanceof DayMealsFragment);
        View day = app.top().getView();
        assertEquals("Day 2", text(day, R.id.day));
        assertEquals("Protein day", text(day, R.id.title));
        // Day 2 lists three meals; the meal list reuses the id list_nutritions, so row() now reads
        // meals on the day screen.
        assertEquals(3, ((RecyclerView) day.findViewById(R.id.list_nutritions)).getAdapter().getItemCount());
        View meal = row(app, 1);
        assertEquals("Bean bowl", text(meal, R.id.title));
        assertEquals("Meal 2", text(meal, R.id.count_meal));
        tap(app, meal);
        // The second meal of Day 2 carries mealId 5 into the detail screen.
        assertEquals(5, ((MealDetailFragment) app.top()).meal.mealId);
    }

    @Test
    public void mealShowsItsRecipeInRows() {
        AppDriver app = openNutrition(true);
        // The first tap opens Day 1, the second opens that day's first meal.
        tap(app, row(app, 0));
        tap(app, row(app, 0));
        assertTrue(app.top() instanceof MealDetailFragment);
        View meal = app.top().getView();
        assertEquals("Green smoothie", text(meal, R.id.title));
        // The steps field joins meal type and calories, as in "Breakfast, 210 kcal".
        assertEquals("Breakfast, 210 kcal", text(meal, R.id.steps));
        TableLayout table = meal.findViewById(R.id.test_table);
        // One table row per recipe step, three here, with the step's text in each row's child at
        // index 1.
        assertEquals(3, table.getChildCount());
        assertEquals("Put spinach, banana and apple in a blender.",
                ((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Pour into a glass and drink at once.",
                ((TextView) ((ViewGroup) table.getChildAt(2)).getChildAt(1)).getText().toString());
    }
}
