/*
 * Lists yoga poses in a ListView inside a swipe-to-load layout whose pull-down header is a search
 * bar, and opens an exercise video screen for the tapped pose. onCreate loads the pose and class
 * lists. onCreateView and onViewCreated wire the list, the buttons and the swipe layout, and the
 * search header is built 500 ms after onActivityCreated. Each keystroke filters poses by
 * case-insensitive name into filteredPoses and installs a new adapter, so selectedIndex points
 * into filteredPoses while there is search text and into poses otherwise. A tap opens the video
 * unless a stored lock date differs from today and AppConfig.isLoaded is false; in that case the
 * upgrade screen is added instead, which an EventBus event can also trigger while the fragment is
 * started.
 */
package com.veltavia.yoga.Fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.veltavia.yoga.R;
import com.veltavia.yoga.util.DateFormatter;
import com.veltavia.yoga.adapters.ExerciseAdapter;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.DownloadListener;
import com.veltavia.yoga.my_class.Exercise;
import com.veltavia.yoga.my_class.PrefsHelper;
import com.veltavia.yoga.my_class.VideoDownloadDialog;
import com.veltavia.yoga.my_class.YogaClass;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.upgrade.callback.UpgradePlaceholder;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PosesFragment extends Fragment implements OnRefreshListener,
        OnLoadMoreListener, DownloadListener, AbsListView.OnScrollListener {
    /**
     * The full pose list from onCreate; it is the source for every search and the list used by
     * onDownloadComplete when the query is empty.
     */
    ArrayList<Exercise> poses;
    ArrayList<Exercise> posesCopy;
    /**
     * Search results; they are cleared and refilled on each text change and indexed by
     * selectedIndex while the search field has text.
     */
    ArrayList<Exercise> filteredPoses;
    ListView listView;
    Exercise poseHelper;
    private Typeface typeface;
    /**
     * Position of the last tapped row, set before onDownloadComplete reads it; which list it
     * indexes depends on the current query.
     */
    int selectedIndex;
    EditText searchField;
    private TextView titleView;
    private ImageButton downloadButton;
    Button backButton;
    View rootView;

    ExerciseAdapter adapter;
     /**
      * Kept from onCreateView so the delayed setupSearchBar can inflate the header.
      */
     private LayoutInflater inflater;
     private SwipeToLoadLayout swipeLayout;
    /**
     * Called only from the runnable posted in onActivityCreated, after inflater and swipeLayout
     * have both been set.
     */
    private void setupRefresh() {
        setupSwipeStyle();
        setupSearchBar();
    }
    ArrayList<YogaClass> allClasses;
    YogaClass classStore;
    PrefsHelper prefs;

    /**
     * Besides clearing the query, this collapses the pull-down header that holds the search bar.
     */
    private void onCloseSearchClick(View v){
        swipeLayout.setRefreshing(false);
        searchField.setText("");
    }

    /**
     * Returns true only for the search key, so that action is consumed after the keyboard hides;
     * other actions keep their default handling.
     */
    private boolean onSearchEditorAction(View v, TextView textView, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            hideKeyboard(getActivity(),v);
            return true;
        }

        return false;
    }

    private void onClearSearchClick(View v){

        // An empty query makes the text watcher match every pose, because each name contains "",
        // so the list shows all poses again.
        searchField.setText("");

    }

    /**
     * The row is highlighted and its index stored before the gate below decides between the video
     * and the upgrade screen.
     */
    private void onPoseItemClick(AdapterView<?> parent, View view, final int position, final long id){

        adapter.highlightItem(position);
        selectedIndex = position;


        if (AppConfig.isLoaded){
            onDownloadComplete(true);
        }else {
            // Today's date and the stored "lock_workout" value are compared as formatted strings,
            // so they match only if they produce the same text.
            String dateToday = new DateFormatter().format(Calendar.getInstance().getTime());
            String lockDate = prefs.getStringPref(getContext(), "lock_workout");

            // An empty stored value means no lock is set, so the video opens.
            if (lockDate.length() != 0){
                if (dateToday.equals(lockDate) || AppConfig.isLoaded){
                    onDownloadComplete(true);
                }else {
                    showUpgrade();
                }
            }else {
                onDownloadComplete(true);
            }
        }
    }

    private void onBackButtonClick(View v){

        if (getActivity() != null){
            getActivity().onBackPressed();
        }

    }

    private void onDownloadButtonClick(View v){
        // The dialog works on allClasses as loaded in onCreate.
        VideoDownloadDialog downloadDialog = new VideoDownloadDialog(allClasses, getActivity());
        downloadDialog.showDownloadDialog(allClasses, getActivity());
    }

    private void stopLoadingMore() {

        swipeLayout.setLoadingMore(false);
    }

    private void setupSearchBar() {
        // The header is inflated with swipeLayout as parent only for its layout params;
        // setRefreshHeaderView is what attaches it.
        View header = inflater.inflate(R.layout.search_bar, swipeLayout, false);
        swipeLayout.setRefreshHeaderView(header);

        ImageView imageClose = header.findViewById(R.id.close_search);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseSearchClick(v);

            }
        });

        searchField = header.findViewById(R.id.search);
        searchField.requestFocus();
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // filteredPoses is emptied in place and a new adapter is built on every keystroke.
                // filteredPoses must already exist, as set up in onCreate.
                filteredPoses.clear();
                int textSearchLength = s.length();
                for (int i = 0; i < poses.size(); i++) {
                    Exercise localPose = poses.get(i);
                    String mainPoseName = localPose.name;
                    // Names shorter than the query are skipped, since they cannot contain it; for
                    // example "tr" matches both "Tree" and "Triangle", whatever their case.
                    if (textSearchLength <= mainPoseName.length()) {
                        // case-insensitive match
                        if (mainPoseName.toLowerCase().contains(s.toString().toLowerCase())){
                            filteredPoses.add(localPose);
                        }
                    }
                }

                // Each keystroke gets a new adapter over the same filteredPoses list, and it is
                // handed the list view just as in onViewCreated.
                adapter = new ExerciseAdapter(getActivity(), R.layout.item_yoga, filteredPoses);
                adapter.setListView(listView);
                listView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchField.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The header view is passed so that hideKeyboard uses its window token.
                return onSearchEditorAction(header, v, actionId, event);

            }
        });

        ImageView imageClear = header.findViewById(R.id.clear);
        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClearSearchClick(v);

            }
        });

    }

    private void setupSwipeStyle() {

        // classic swipe style
        swipeLayout.setSwipeStyle(0);

    }

    /**
     * The keyboard is hidden through v's window token, so v must be attached to a window for the
     * call to have any effect.
     */
    public static void hideKeyboard(Context ctx, View v) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter field outlives the view when the fragment returns from the back stack, so it
        // is reused instead of rebuilt.
        if (adapter == null) {
            adapter = new ExerciseAdapter(getActivity(), R.layout.item_yoga, poses);
            adapter.setListView(listView);
            listView.setAdapter(adapter);

        } else {

            listView.setAdapter(adapter);

        }

         // swipeLayout must be assigned here, before the delayed setupRefresh and before any
         // refresh or scroll callback uses it.
         swipeLayout = view.findViewById(R.id.swipeToLoadLayout);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onDownloadComplete(Boolean b) {

        // Any exception, such as an index past the end of the list, is swallowed and no screen
        // opens. searchField is null before the delayed setup, which counts as no search text.
        try {
            // With a query, the tapped position indexes filteredPoses; an exerciseId of 12 gives
            // the path "video12_0.mp4".
            if (searchField != null && searchField.getText().toString().length() > 0){
                Bundle bundle = new Bundle();
                Fragment newFrag = new ExerciseVideoFragment();

                bundle.putInt("id_exercise", filteredPoses.get(selectedIndex).exerciseId);
                bundle.putString("path_video", "video"+String.valueOf(filteredPoses.get(selectedIndex).exerciseId) + "_0.mp4");


                newFrag.setArguments(bundle);

                // replace swaps this fragment out under the "frag_video" back stack entry, so
                // going back returns to this list.
                FragmentTransaction fr = getParentFragmentManager().beginTransaction();

                fr.replace(R.id.fragment, newFrag);

                fr.addToBackStack("frag_video");

                fr.commit();
            }else {
                Bundle bundle = new Bundle();
                Fragment newFrag = new ExerciseVideoFragment();

                bundle.putInt("id_exercise", poses.get(selectedIndex).exerciseId);
                bundle.putString("path_video", "video"+String.valueOf(poses.get(selectedIndex).exerciseId) + "_0.mp4");


                newFrag.setArguments(bundle);

                FragmentTransaction fr = getParentFragmentManager().beginTransaction();

                fr.replace(R.id.fragment, newFrag);

                fr.addToBackStack("frag_video");

                fr.commit();
            }

            // The query is cleared after the transaction, and the text watcher then refills the
            // list with every pose for the return.
            if (searchField != null && searchField.getText().toString().length() > 0){
                searchField.setText("");
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * isLoaded is checked again because the EventBus handler calls this directly; the screen is
     * added over the list rather than replacing it, and exceptions from the transaction are
     * dropped.
     */
    public void showUpgrade() {
        try {
            if (!AppConfig.isLoaded) {
                RedesigneSubscribe newFragment = RedesigneSubscribe.newInstance(true);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                // Enter slides up, exit and pop-exit slide down, and pop-enter has no animation.
                transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, 0, R.anim.slide_down);

                transaction.add(R.id.fragment, newFragment);
                transaction.addToBackStack("frag_upgrade");
                transaction.commit();

            }
        } catch (Exception ignored) {

        }
    }




    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);

        // setupSearchBar uses inflater from onCreateView and swipeLayout from onViewCreated, and both must be set when
        // this runs 500 ms later. searchField stays null until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

              setupRefresh();

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Nothing more is loaded; the load-more indicator is only turned off 3 seconds later.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLoadingMore();
            }
        }, 3000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        poses = new ArrayList<>();
        posesCopy = new ArrayList<>();
        poseHelper = new Exercise();
        poses = poseHelper.loadExercises(getContext());
        posesCopy.addAll(poses);
        prefs = new PrefsHelper();

        filteredPoses = new ArrayList<>();

        allClasses = new ArrayList<>();
        classStore = new YogaClass(getContext());
        allClasses = classStore.loadAllClasses();

        poseHelper.updateGuidesRepeat(getContext());



    }

    @Override
    public void onRefresh() {
        // The posted runnable is empty, so a pull-down only reveals the search header, which stays
        // open until the close icon or a scroll closes it.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag1_poses, container, false);
        this.inflater = inflater;

        titleView = rootView.findViewById(R.id.textView4);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/sfBlack.otf");

        titleView.setTypeface(typeface);

        listView = rootView.findViewById(R.id.swipe_target);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPoseItemClick(parent, view, position, id);
            }
        });
        listView.setOnScrollListener(this);

        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackButtonClick(v);
            }
        });

        downloadButton = rootView.findViewById(R.id.buttonAction);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               onDownloadButtonClick(v);
            }
        });

        // The host activity is locked to portrait whenever the view is created while attached.
        if (getContext() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // searchField is null until the delayed search bar setup, and this check skips scroll
        // events before that. Past the first row with an empty query, the header is closed 50 ms
        // later when isRefreshing() is true.
        if (searchField != null && firstVisibleItem >= 1 && searchField.getText().toString().length() == 0) {

            if (swipeLayout.isRefreshing()) {

                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 50);
            }
        }
    }

    /**
     * This is delivered on the main thread, and only between onStart and onStop while the fragment
     * is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSubscribe(UpgradePlaceholder placeholder) {

        showUpgrade();
    }

    @Override
    public void onPause() {
        super.onPause();

        // searchField is null until the delayed setup; the exception that causes here is
        // swallowed. Clearing the text also resets the list to all poses.
        try {

        if (searchField.getText().toString().length() > 0){
            searchField.setText("");
        }
        }catch (Exception err){

        }

        // The load-more indicator is turned off so it does not stay on while the fragment is
        // paused.
        swipeLayout.setLoadingMore(false);

        if (searchField != null){
            // Focusability removed here is restored in onResume.
            searchField.setFocusable(false);
        }



        try {
            // rootView supplies the window token; any failure, for example with no activity, is
            // ignored.
            hideKeyboard(getActivity(), rootView);
        } catch (Exception err) {

        }
     }
    @Override
    public void onResume() {
        super.onResume();
        Log.d("TestOnc", "Activate OnResume");

        if (searchField != null){
            // This restores the focus onPause removed, so the search field can take input again.
            searchField.setFocusable(true);
            searchField.requestFocus();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration here is paired with unregister in onStop, so events are received only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }
}
