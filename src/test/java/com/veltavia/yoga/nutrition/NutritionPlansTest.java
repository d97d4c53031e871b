package com.veltavia.yoga.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.Fragments.TabRootFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.upgrade.SubscribeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The nutrition screens, opened in the Explore tab of the main activity (which copies the database). */
@RunWith(RobolectricTestRunner.class)
public class NutritionPlansTest {

    private MainYoga_new activity;
    private FragmentManager explore;

    @Before
    public void startApp() {
        AppConfig.DEFAULT_TAB = "tab2";
        activity = Robolectric.buildActivity(MainYoga_new.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabRootFragment) explore = f.getChildFragmentManager();
        }
        AppConfig.subscriptionPeriod = 4;
    }

    private <T extends Fragment> T open(T fragment, Bundle args) {
        fragment.setArguments(args);
        explore.beginTransaction().replace(R.id.fragment, fragment).addToBackStack(null).commit();
        explore.executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private Fragment shown() {
        explore.executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return explore.findFragmentById(R.id.fragment);
    }

    private static View row(Fragment fragment, int listId, int position) {
        RecyclerView list = fragment.getView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void freeUserSeesTheDaysAndEveryDayOpensThePaywall() {
        AppConfig.isLoaded = false;
        NutritionPlansFragment plans = open(new NutritionPlansFragment(), null);
        RecyclerView list = plans.getView().findViewById(R.id.list_nutritions);
        assertEquals(6, list.getAdapter().getItemCount());
        View first = row(plans, R.id.list_nutritions, 0);
        assertEquals("Day 1", text(first, R.id.day));
        assertEquals("Green start", text(first, R.id.title));
        assertEquals("Light meals full of greens to begin the plan.", text(first, R.id.description));
        assertEquals(View.GONE, first.findViewById(R.id.more).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.day1Meal),
                ((ColorDrawable) first.findViewById(R.id.mask_meal).getBackground()).getColor());

        row(plans, R.id.list_nutritions, 2).performClick();
        assertTrue(String.valueOf(shown()), shown() instanceof SubscribeFragment);
    }

    @Test
    public void premiumUserOpensTheTappedDay() {
        AppConfig.isLoaded = true;
        NutritionPlansFragment plans = open(new NutritionPlansFragment(), null);
        View second = row(plans, R.id.list_nutritions, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.more).getVisibility());
        second.performClick();
        assertTrue(shown() instanceof DayMealsFragment);
        assertEquals(2, shown().getArguments().getInt("day"));
    }

    @Test
    public void dayShowsItsInformationAndMeals() {
        Bundle args = new Bundle();
        args.putInt("day", 2);
        DayMealsFragment day = open(new DayMealsFragment(), args);
        assertEquals("Day 2", text(day.getView(), R.id.day));
        assertEquals("Protein day", text(day.getView(), R.id.title));
        RecyclerView meals = day.getView().findViewById(R.id.list_nutritions);
        assertEquals(3, meals.getAdapter().getItemCount());
        View second = row(day, R.id.list_nutritions, 1);
        assertEquals("Bean bowl", text(second, R.id.title));
        assertEquals("Meal 2", text(second, R.id.count_meal));

        second.performClick();
        assertTrue(shown() instanceof MealDetailFragment);
        assertEquals(5, shown().getArguments().getInt("id"));
        assertEquals("Meal 2", shown().getArguments().getString("meal"));
    }

    @Test
    public void mealShowsItsRecipeInRows() {
        Bundle args = new Bundle();
        args.putInt("id", 1);
        MealDetailFragment meal = open(new MealDetailFragment(), args);
        assertEquals("Green smoothie", text(meal.getView(), R.id.title));
        assertEquals("Breakfast, 210 kcal", text(meal.getView(), R.id.steps));
        TableLayout table = meal.getView().findViewById(R.id.test_table);
        assertEquals(3, table.getChildCount());
        assertEquals("Put spinach, banana and apple in a blender.",
                ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Pour into a glass and drink at once.",
                ((TextView) ((ViewGroup) table.getChildAt(2)).getChildAt(1)).getText().toString());
    }
}
