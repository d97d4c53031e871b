package com.veltavia.yoga.nutrition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavia.yoga.R;
import com.veltavia.yoga.nutrition.adapter.DayAdapter;
import com.veltavia.yoga.nutrition.dao.DayDao;
import com.veltavia.yoga.nutrition.listener.DayClickListener;
import com.veltavia.yoga.nutrition.listener.MoreClickListener;
import com.veltavia.yoga.nutrition.model.DayItem;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.upgrade.DifficultySubscribeFragment;
import com.veltavia.yoga.upgrade.SubscribeFragment;
import com.veltavia.yoga.upgrade.SubscriptionFragment;

import java.util.ArrayList;

/*
    План диеты на каждый день
    Каждый день ссылаетса на список кулинарных рецептов этого дня
 */
public class NutritionPlansFragment extends Fragment implements DayClickListener, MoreClickListener{
    RecyclerView plansList;    //список дней
    DayAdapter plansAdapter;   //адаптер для списка дней
    private LinearLayoutManager layoutManager;  // создаем layoutManager
    Button backButton;   //кнока закрытия фрагмента
    ArrayList<DayItem> days;  //список дней для оздоровительной диеты
    //слушатель выбора дня пользователем
    DayClickListener dayListener;
    // периоды оплаты запросы на покупку
    private MoreClickListener upgradeListener;

    /*
    Кнопка выхода из фрагмента
 */
    private void onBackClicked(View view){
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * plansAdapter is created in onCreateView, so onCreateView must have run before this line. Otherwise the adapter
     * is still null here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        plansAdapter.setMaskVisible(AppConfig.isLoaded);
    }

    /**
     * Sets both listeners and fills days before onCreateView hands them to DayAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dayListener = this;
        upgradeListener = this;
        days = new ArrayList<DayItem>();
        DayDao dayDao = new DayDao(getContext());
        days.addAll(dayDao.getDays());  //список дней диеты
    }

    /*
       Открыть фрагмент оплаты в зависимости от условий покупки.
    */
    @Override
    public void onMoreClick() {
        //Прочитать условия покупки и загрузить фрагменты оплаты
        int period = AppConfig.subscriptionPeriod;
        // A period of 4 opens SubscribeFragment and values below 3 open the level package. A
        // period of 3, or anything above 4, falls through to the subscription offer.
        if(period == 4) {
            //загрузить фрагмент SubscribeFragment
            Bundle bundle = new Bundle();
            Fragment frag =  new SubscribeFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            frag.setArguments(bundle);
            transaction.replace(R.id.fragment, frag);
            transaction.addToBackStack("frag_subscribe");
            transaction.commit();
        }else if(period < 3){
            //загрузить фрагмент пакет уровней
            Bundle bundle = new Bundle();
            Fragment frag =  new DifficultySubscribeFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();

            // The current product id is passed under "typeSubscribe" for
            // DifficultySubscribeFragment to read.
            String typeSubscribe = AppConfig.getSubscriptionProductId();
            bundle.putString("typeSubscribe", typeSubscribe);
            frag.setArguments(bundle);
            transaction.replace(R.id.fragment, frag);
            transaction.addToBackStack("frag_dificulty");
            transaction.commit();
        }else{
            SubscriptionFragment subscription = new SubscriptionFragment();
            //зарузить предложение подписки
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, subscription);
            transaction.addToBackStack("frag_dificulty");
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment2_nutrition_plans_weight, null);
        TextView actionTitle = rootView.findViewById(R.id.textView4);
        actionTitle.setText(getResources().getString(R.string.classcat_name_15nKey));
        actionTitle.setAllCaps(false);
        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(v -> {
            onBackClicked(v);
        });
        ImageButton actionMenu = rootView.findViewById(R.id.buttonAction);
        // INVISIBLE hides the action button but keeps the space it takes in the layout.
        actionMenu.setVisibility(View.INVISIBLE);
        plansList = rootView.findViewById(R.id.list_nutritions);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        plansList.setLayoutManager(layoutManager);
        // Through the listeners set in onCreate, day taps go to onDayClick and "more" taps go to
        // onMoreClick.
        plansAdapter = new DayAdapter(getContext(), days, dayListener, upgradeListener);
        plansList.setAdapter(plansAdapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*****************************************DayClickListener methods**********************************************/
    @Override
    public void onDayClick(int dayNumber) {
        //перейти к списку рецептов конкретного дня
        Bundle bundle = new Bundle();
        Fragment nextFrag = new DayMealsFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // DayMealsFragment reads this id with getInt("day"), so the key must match.
        bundle.putInt("day", dayNumber);

        // переход к описанию дня и списку рецептов этого дня
        nextFrag.setArguments(bundle);
        transaction.replace(R.id.fragment, nextFrag);
        // The back stack entry lets the back button return to the day list.
        transaction.addToBackStack("frag2_days_meals"); //back stack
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
