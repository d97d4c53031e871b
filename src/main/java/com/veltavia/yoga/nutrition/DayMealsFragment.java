package com.veltavia.yoga.nutrition;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.veltavia.yoga.R;
import com.veltavia.yoga.nutrition.listener.MealClickListener;
import com.veltavia.yoga.nutrition.model.MealItem;
import com.veltavia.yoga.nutrition.model.DayItem;
import com.veltavia.yoga.nutrition.adapter.MealAdapter;
import com.veltavia.yoga.nutrition.dao.DayDao;
import com.veltavia.yoga.nutrition.dao.MealDao;
import com.veltavia.yoga.my_class.Localizer;

import java.util.ArrayList;

/*
    Описание дня диеты и рецепты на этот день
 */
public class DayMealsFragment extends Fragment implements MealClickListener {
    // views for day parameters
    private TextView dayText, titleText, descriptionText;
    private ImageView planImage;
    private View maskView;
    RecyclerView mealsList;    //список рецептов для текущего дня
    MealAdapter mealsAdapter;  //адаптер для списка рецептов
    private LinearLayoutManager layoutManager;  // создаем layoutManager
    Button backButton;   //кнока закрытия фрагмента
    /**
     * Day id from the "day" argument. It is the key for the day's meals and also the id of the day
     * record.
     */
    int dayIndex;                        // meal day id
    ArrayList<MealItem> meals;  //список рецептов для текущего дня
    private DayItem dayInfo;             //обсая информация по дню
    String dayLabel;                     //название дня плана
    Resources resources;                 //для поиска ресурсов
    String colorKey;
    int backgroundColor;
    //обработчки для событий в списке рецептов
    MealClickListener mealListener;

    /*
        Кнопка выхода из фрагмента
     */
    private void onBackClicked(View view){
        // The back action is skipped while R() returns null.
        if (R() != null)
            R().onBackPressed();
    }

    @Override
    public void A1(View view, Bundle savedInstanceState) {
        super.A1(view, savedInstanceState);
    }

    /**
     * Loads the day and its meals. f1 reads dayInfo, dayLabel, meals and backgroundColor, so this
     * must run before f1.
     */
    @Override
    public void b1(Bundle savedInstanceState) {
        super.b1(savedInstanceState);
        Bundle bundle = W();
        dayIndex = bundle.getInt("day");      //передаем условий поиска рецептов в этом диапазоне
        MealDao mealDao = new MealDao(Y());
        meals = new ArrayList<MealItem>();
        resources = Y().getResources();
        DayDao dayDao = new DayDao(Y());
        meals.addAll(mealDao.getMealsByDay(dayIndex));  //список рецептов на этот день
        //информация на день: заголовок + описание
        dayInfo = dayDao.getDayById(dayIndex);
        dayLabel = Localizer.getLocalizedString(Y(), "day") + " " + dayInfo.dayNumber;
        // The color resource name is built from the day number, e.g. day 3 looks up color
        // "day3Meal". getIdentifier returns 0 when no color has that name.
        colorKey = "day" + dayInfo.dayNumber + "Meal";
        backgroundColor = resources.getIdentifier(colorKey, "color", Y().getPackageName());
        //для обработки событий адаптера списка рецептов
        mealListener = this;
    }

    @Override
    public View f1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment2_nutrition_meals_one_day, null);
        dayText = rootView.findViewById(R.id.day);
        titleText = rootView.findViewById(R.id.title);
        descriptionText = rootView.findViewById(R.id.description);
        planImage = rootView.findViewById(R.id.image_plans);
        maskView = rootView.findViewById(R.id.mask_meal);
        dayText.setText(dayLabel);
        titleText.setText(Localizer.getLocalizedString(Y(), dayInfo.title)); //тайтл диеты на этот день
        descriptionText.setText(Localizer.getLocalizedString(Y(), dayInfo.description)); //описание диеты на этот день
        RequestBuilder builder = (RequestBuilder) Glide.with(this)
                .load(Uri.parse("file:///android_asset/coverMeal/" + dayInfo.image)) // URL, Uri, File, Resource-id, byte[]
                .c();
        builder.into(planImage);                      //рисунок диеты на этот день
        // With an id of 0 this clears the background instead of applying a color.
        maskView.setBackgroundResource(backgroundColor); //фон заголовка диеты
        mealsList = (RecyclerView)rootView.findViewById(R.id.list_nutritions);
        layoutManager = new LinearLayoutManager(R());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mealsList.setLayoutManager(layoutManager);
        // The adapter shows the meals list filled in b1. It reports taps back to onMealClick
        // through mealListener, which is also set in b1.
        mealsAdapter = new MealAdapter(Y(), meals, mealListener);
        mealsList.setAdapter(mealsAdapter);
        TextView actionTitle = rootView.findViewById(R.id.textView4);
        actionTitle.setText(s0().getString(R.string.classcat_name_15nKey));
        actionTitle.setAllCaps(false);
        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(v -> {
            onBackClicked(v);
        });

        return rootView;
    }

    @Override
    public void g1() {
        super.g1();
    }

    /*******************************************MealClickListener methods **************************************/
    @Override
    public void onMealClick(int mealId, String mealTitle) {
        //перейти к рецепту конкретного дня
        Bundle bundle = new Bundle();
        Fragment nextFrag = new MealDetailFragment();
        FragmentTransaction transaction = m0().l();
        // The keys "id" and "meal" must match the ones MealDetailFragment reads from its
        // arguments.
        bundle.putInt("id", mealId);
        bundle.putString("meal", mealTitle);

        // переход к выбранному рецепту конкретного дня диеты
        nextFrag.j2(bundle);
        transaction.r(R.id.fragment, nextFrag);
        // The transaction goes on the back stack so the back button returns to this day's meal
        // list.
        transaction.addToBackStack("frag2_day_meals"); //back stack
        transaction.j();
    }

    @Override
    public void r1() {
        super.r1();
    }

    @Override
    public void w1() {
        super.w1();
    }
}
