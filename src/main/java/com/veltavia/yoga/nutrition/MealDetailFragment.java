/*
 * Shows one meal's recipe. onCreate reads the meal id from the arguments, loads the meal through
 * MealDao and splits its localized description into steps; onCreateView then fills the title, the
 * cover image from the app assets, the localized detail text and one table row per step. The
 * fields meal and steps are written in onCreate and read in onCreateView, so that order is
 * required. The back button hands control to the activity's back handling.
 */
package com.veltavia.yoga.nutrition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.veltavia.yoga.R;
import com.veltavia.yoga.nutrition.dao.MealDao;
import com.veltavia.yoga.nutrition.model.MealItem;
import com.veltavia.yoga.my_class.LocaleStrings;

/*
    Детали рецепта диеты  day --> meal --> recipe
 */
public class MealDetailFragment extends Fragment {
    View rootView;
    TextView titleText;
    ImageView mealImage;
    TextView stepsText;
    Button backButton;
    int mealId;
    MealItem meal;
    /**
     * One entry per paragraph of the localized description; for example "Boil.\n\nServe." gives
     * two steps.
     */
    String[] steps;
    /**
     * Reassigned for every table row, so after addStepRows it holds only the last row's bullet.
     */
    TextView bulletView;

    /*
        Кнопка выхода из фрагмента
     */
    private void onBackClicked(View view){
        // Skipped while the fragment is not attached to an activity.
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the meal id passed under "id" by DayMealsFragment and loads that meal. onCreateView reads meal
     * and steps, so this must run before onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mealId = bundle.getInt("id");
        String mealName = bundle.getString("meal");
        MealDao mealDao = new MealDao(getContext());
        meal = mealDao.getMealById(mealId);
        String textSteps = LocaleStrings.getLocalizedString(getContext(), meal.description);  //рецепт приготовления
        // Paragraphs are separated by a blank line. Text without one stays a single step, and
        // trailing empty pieces are dropped by String.split.
        steps = textSteps.split("\n\n");  //рецепт приготовления на языке пользователя
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment2_meal_day, null);
        TextView actionTitle = rootView.findViewById(R.id.textView4);
        actionTitle.setText(getResources().getString(R.string.classcat_name_15nKey));
        actionTitle.setAllCaps(false);
        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(v -> {
            onBackClicked(v);
        });

        titleText = rootView.findViewById(R.id.title);
        titleText.setText(LocaleStrings.getLocalizedString(getContext(), meal.title));
        mealImage = rootView.findViewById(R.id.image_meal);
        // The image file name is taken from the meal and looked up in the assets folder coverMeal;
        // centerCrop fills the view and cuts off the overflow.
        RequestBuilder<Drawable> builder = Glide.with(this)
                .load(Uri.parse("file:///android_asset/coverMeal/" + meal.image)) // URL, Uri, File, Resource-id, byte[]
                .centerCrop();
        builder.into(mealImage);
        stepsText = rootView.findViewById(R.id.steps);
        stepsText.setText(LocaleStrings.getLocalizedString(getContext(), meal.detail));
        rootView.findViewById(R.id.mask_round);
        // Needs steps from onCreate; the table must already be in the inflated layout.
        addStepRows(rootView);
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
     * Scales by the display density; at density 2.0, 10 dp gives 20.0 px.
     */
    public float dpToPx(Context context, int dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /*
        Добавление шагов в рецепте для генерации таблицы
     */
    public void addStepRows(View root){
        //поиск таблицы в окне
        TableLayout table = root.findViewById(R.id.test_table);
        // split returns an empty array only when the text is all separators, such as "\n\n"; then
        // no rows are added.
        if(steps.length != 0){
            int i = 0;
            for(String step : steps){
                //если строк несколько то нужно обновить параметры каждой строки
                TableRow newRow = new TableRow(getContext());
                newRow.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                bulletView = new TextView(getContext());
                // A diamond bullet followed by three spaces as a gap before the step text.
                bulletView.setText("\u25c6" + "   ");
                bulletView.setTextColor(getContext().getResources().getColor(R.color.color1_poses));
                TableRow.LayoutParams textParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT
                );
                // The same params object, with 10 dp top and bottom margins, is also given to the
                // bullet, so both cells are spaced alike.
                textParams.setMargins(0, (int)dpToPx(getContext(), 10), 0, (int)dpToPx(getContext(), 10));
                TextView text = new TextView(getContext());
                text.setText(step);
                text.setMaxLines(10);
                text.setLayoutParams(textParams);
                bulletView.setLayoutParams(textParams);
                newRow.addView(bulletView);
                newRow.addView(text);
                // Inserting at index i keeps the steps in order above any rows the layout already
                // has; steps A and B go to positions 0 and 1.
                table.addView(newRow, i);
                i++;
            }
        }
    }
}
