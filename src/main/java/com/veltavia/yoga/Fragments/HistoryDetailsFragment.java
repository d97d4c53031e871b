/*
 * Shows the workouts done on one date as a list grouped by exercise and class, with
 * swipe-to-delete. onCreate reads the date argument, loads the class categories and fetches that
 * date's history entries. It flattens them into rows, putting a titled header row before each run
 * of entries that share an exercise id and class category. onCreateView builds the screen and
 * hands rows, groupStarts and groupSizes to the adapter, wrapped in a swipe-undo decorator whose
 * dismiss callback is removeItems. headerTitle and its three helpers turn stored codes into header
 * text.
 */
package com.veltavia.yoga.Fragments;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.veltavia.yoga.R;
import com.veltavia.yoga.adapters.HistoryDetailsAdapter;
import com.veltavia.yoga.extra.service.ExerciseRepository;
import com.veltavia.yoga.my_class.ClassCategory;
import com.veltavia.yoga.my_class.HistoryDao;
import com.veltavia.yoga.my_class.LocaleStrings;

import java.util.ArrayList;

public class HistoryDetailsFragment extends Fragment {

    HistoryDetailsAdapter adapter;
    DynamicListView historyList;
    Button backButton;
    HistoryDao database;
    ArrayList<HistoryDao> entries;
    ArrayList<HistoryDao> rows;

    ArrayList<Integer> groupStarts, groupSizes;
    ArrayList<ClassCategory> classTypes;
    String date = "";
    private Typeface typeface;

    /**
     * The swipe-undo wrapper calls this when a swiped row is dismissed rather than undone.
     * Positions arrive largest first, so removing one does not shift the positions still to be
     * handled. Rows whose date is "header", the marker onCreate gives header rows, are skipped and
     * stay in the list.
     */
    private void removeItems(final ViewGroup parent, final int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
            if (!adapter.getItem(position).date.equals("header")) {
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Goes back through the activity's back handling, which returns to the date list when this
     * screen was opened by HistoryFragment's back-stack transaction; nothing happens once the
     * fragment is detached.
     */
    private void goBack(View view){
        if (getActivity()!=null)
            getActivity().onBackPressed();
    }

    /**
     * Codes above 3 are looked up by id in classTypes. Codes 1 to 3 are a level, played with the
     * class in category, as the player stores them. Example: exercise 1, category 2 gives the
     * classStrenghtKey string, then "/ ", then the levelBeginnerKey string.
     */
    public String headerTitle(int exercise, int category) {

        String title = "";

        // Any code of 4 or more is resolved through the category table. A code of 3 or less,
        // including 0, builds "class/ level", and levelName maps every value but 1 and 2 to
        // advanced.
        if (exercise > 3) {
            title = classNameFor(exercise);
        } else
            title = classTypeName(category) + "/ " + levelName(exercise);

        return title;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments holding "date", as HistoryFragment does; the
        // same string selects the entries and is later passed to the adapter.
        date = getArguments().getString("date");
        database= new HistoryDao();
        rows = new ArrayList<>();
        groupStarts = new ArrayList<>();
        groupSizes = new ArrayList<>();
        classTypes = new ArrayList<>();

        // read classes
        ExerciseRepository exerciseRepository = new ExerciseRepository(getContext());
        // Categories are loaded before the grouping loop because headerTitle looks up exercise
        // codes above 3 in classTypes; if the list is empty, those headers read "Unknown".
        ArrayList<ClassCategory> list = exerciseRepository.getDifficultyDetails();
        classTypes.addAll(list);

        // Grouping compares each entry only with the one before it, so it depends on the order
        // this query returns: entries A, A, B, A give the rows header(A), A, A, header(B), B,
        // header(A), A.
        entries = database.getHistoryDataByHour(getActivity(), date);

          // a header row is inserted before each run of entries with the same exercise and category
          int numGroup = 0, exerciseId = 0, classesCategory = 0, groupStartPosition = 0;
          for (int i = 0; i < entries.size(); i++){
              HistoryDao data = entries.get(i);
              exerciseId = entries.get(i).exerciseId;
              classesCategory = entries.get(i).classesCategory;

              // The first entry always opens a group with its own header.
              if(i == 0){
                  rows.add(new HistoryDao("header", 0,0,0,headerTitle(data.exerciseId, data.classesCategory)));
                  groupSizes.add(numGroup+1);
                  groupStartPosition++;
              }
              else {
                  // An entry with the same exercise and category as the previous one joins the
                  // open group and numGroup counts it; otherwise a new header starts a group and
                  // the count resets to 0.
                  if ((exerciseId == entries.get(i - 1).exerciseId) &&
                          (classesCategory == entries.get(i - 1).classesCategory))
                      numGroup++;
                  else {
                      rows.add(new HistoryDao("header", 0, 0, 0, headerTitle(data.exerciseId, data.classesCategory)));
                      groupSizes.add(1);
                      groupStartPosition = i;
                      numGroup = 0;
                  }
              }

              // Each entry adds a value to groupStarts and to groupSizes, plus a copy of itself to
              // rows, and the adapter receives all three lists together.
              groupStarts.add(groupStartPosition);
              groupSizes.add(numGroup+1);
              rows.add(new HistoryDao(data.date, data.exerciseId,data.classesCategory, data.difficultyCategory, data.timeDone));
          }

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag4_more_history_details, container, false);

        TextView actionTitle = view.findViewById(R.id.textView4);
        actionTitle.setText(getResources().getString(R.string.historyTitleKey));
        actionTitle.setAllCaps(false);

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/sfBlack.otf");
        actionTitle.setTypeface(typeface);

        backButton = view.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(view1 -> goBack(view1));

        // сделаем шарить невидимым
        ImageButton shareButton = view.findViewById(R.id.buttonAction);
        shareButton.setVisibility(View.INVISIBLE);

        historyList = view.findViewById(R.id.another_list);
        // rows, groupStarts and groupSizes are already filled here because onCreate runs before
        // onCreateView.
        adapter = new HistoryDetailsAdapter(getActivity(), R.layout.item_history_details, rows, groupStarts, groupSizes, date);
        // The decorator handles the swipe gesture and the undo step, and passes the positions of
        // rows whose dismissal is kept to removeItems.
        final com.nhaarman.listviewanimations.BaseAdapterDecorator swipeUndoAdapter =
                new  com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter(adapter, getActivity(), this::removeItems);

        // The decorator is bound to the list before it is set as the list's adapter, and
        // enableSimpleSwipeUndo then turns on swipe handling on the list.
        swipeUndoAdapter.setAbsListView( historyList );
        historyList.setAdapter(swipeUndoAdapter);
        historyList.enableSimpleSwipeUndo();

        // Locks this screen to portrait.
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return view;
    }

    @Override
	public void onResume() {
        super.onResume();
    }

    /**
     * Returns the localized text for the first category whose id matches, using a key built as
     * "class" + name + "Key"; a category named Yin would give "classYinKey". With no match, the
     * literal "Unknown" is returned.
     */
    public String classNameFor(int classCode) {
        for (ClassCategory exerciseCategory : classTypes) {
            if (exerciseCategory.id == classCode) {
                String categoryName = exerciseCategory.name;
                String key = "class" + categoryName + "Key";
                return LocaleStrings.getLocalizedString(getContext(), key);
            }
        }
        return "Unknown";
    }

    /**
     * 1 gives beginner, 2 gives intermediate, and every other value, such as 0 or 3, gives
     * advanced.
     */
    public String levelName(int level)
    {
        String levelName;

        if (level==1)
            levelName = getActivity().getResources().getString(R.string.levelBeginnerKey);
        else if(level==2)
            levelName = getActivity().getResources().getString(R.string.levelIntermediateKey);
        else
            levelName = getActivity().getResources().getString(R.string.levelAdvancedKey);

        return levelName;

    }

    /**
     * 1 gives balance, 2 gives strength and every other value gives flexibility. This method and
     * levelName both read resources through getActivity(), so the fragment must be attached when
     * they run.
     */
    public String classTypeName(int code)
    {
        String className;

        if (code==1)
            className = getActivity().getResources().getString(R.string.classBalanceKey);
        else if(code==2)
            className = getActivity().getResources().getString(R.string.classStrenghtKey);
        else
            className = getActivity().getResources().getString(R.string.classFlexibilityKey);

        return className;

    }
}
