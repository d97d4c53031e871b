package com.veltavia.yoga.nutrition;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import com.veltavia.yoga.my_class.LocaleStrings;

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
    int dayNumber;                       // meal day id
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
        // The back action is skipped while getActivity() returns null.
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Loads the day and its meals. onCreateView reads dayInfo, dayLabel, meals and backgroundColor, so this
     * must run before onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        dayNumber = bundle.getInt("day");      //передаем условий поиска рецептов в этом диапазоне
        MealDao mealDao = new MealDao(getContext());
        meals = new ArrayList<MealItem>();
        resources = getContext().getResources();
        DayDao dayDao = new DayDao(getContext());
        meals.addAll(mealDao.getMealsByDay(dayNumber));  //список рецептов на этот день
        //информация на день: заголовок + описание
        dayInfo = dayDao.getDayById(dayNumber);
        dayLabel = LocaleStrings.getLocalizedString(getContext(), "day") + " " + dayInfo.dayNumber;
        // The color resource name is built from the day number, e.g. day 3 looks up color
        // "day3Meal". getIdentifier returns 0 when no color has that name.
        colorKey = "day" + dayInfo.dayNumber + "Meal";
        backgroundColor = resources.getIdentifier(colorKey, "color", getContext().getPackageName());
        //для обработки событий адаптера списка рецептов
        mealListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment2_nutrition_meals_one_day, null);
        dayText = rootView.findViewById(R.id.day);
        titleText = rootView.findViewById(R.id.title);
        descriptionText = rootView.findViewById(R.id.description);
        planImage = rootView.findViewById(R.id.image_plans);
        maskView = rootView.findViewById(R.id.mask_meal);
        dayText.setText(dayLabel);
        titleText.setText(LocaleStrings.getLocalizedString(getContext(), dayInfo.title)); //тайтл диеты на этот день
        descriptionText.setText(LocaleStrings.getLocalizedString(getContext(), dayInfo.description)); //описание диеты на этот день
        RequestBuilder<Drawable> builder = Glide.with(this)
                .load(Uri.parse("file:///android_asset/coverMeal/" + dayInfo.image)) // URL, Uri, File, Resource-id, byte[]
                .centerCrop();
        builder.into(planImage);                      //рисунок диеты на этот день
        // With an id of 0 this clears the background instead of applying a color.
        maskView.setBackgroundResource(backgroundColor); //фон заголовка диеты
        mealsList = rootView.findViewById(R.id.list_nutritions);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mealsList.setLayoutManager(layoutManager);
        // The adapter shows the meals list filled in onCreate. It reports taps back to onMealClick
        // through mealListener, which is also set in onCreate.
        mealsAdapter = new MealAdapter(getContext(), meals, mealListener);
        mealsList.setAdapter(mealsAdapter);
        TextView actionTitle = rootView.findViewById(R.id.textView4);
        actionTitle.setText(getResources().getString(R.string.classcat_name_15nKey));
        actionTitle.setAllCaps(false);
        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(v -> {
            onBackClicked(v);
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*******************************************MealClickListener methods **************************************/
    @Override
    public void onMealClick(int mealId, String mealTitle) {
        //перейти к рецепту конкретного дня
        Bundle bundle = new Bundle();
        Fragment nextFrag = new MealDetailFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // The keys "id" and "meal" must match the ones MealDetailFragment reads from its
        // arguments.
        bundle.putInt("id", mealId);
        bundle.putString("meal", mealTitle);

        // переход к выбранному рецепту конкретного дня диеты
        nextFrag.setArguments(bundle);
        transaction.replace(R.id.fragment, nextFrag);
        // The transaction goes on the back stack so the back button returns to this day's meal
        // list.
        transaction.addToBackStack("frag2_day_meals"); //back stack
        transaction.commit();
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
