/*
 * Shows one exercise as a video player above a pager of the exercise's still images, with a
 * sliding info panel that holds the name and description text. onCreate reads the arguments, loads
 * the exercise and builds one image name per step. onCreateView wires the views, reapplies the
 * saved slide state and starts a VideoPlayerController fed by a caching data source factory.
 * Starting and releasing the player follows the lifecycle, split by SDK level between
 * onResume/onPause and onStart/onStop. The pager adapter gets this fragment as its
 * ProgressCallback, and onProgress opens a full-photo screen on the back stack.
 */
package com.veltavia.yoga.Fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;
import com.veltavia.yoga.Fragments.player_workout.VideoPlayerController;
import com.veltavia.yoga.R;
import com.veltavia.yoga.adapters.PhotoPagerAdapter;
import com.veltavia.yoga.image.loader.UILApplication;
import com.veltavia.yoga.my_class.Exercise;
import com.veltavia.yoga.my_class.ExerciseTimerHelper;
import com.veltavia.yoga.my_class.ProgressCallback;

import java.util.ArrayList;

public class ExerciseVideoFragment extends Fragment implements ProgressCallback {

    private PlayerView playerView;
    private VideoPlayerController videoController;
    /**
     * Built in onCreateView just before startPlayer reads it, so a new factory exists for each
     * created view.
     */
    private DataSource.Factory mediaSourceFactory;

    private Typeface typeface;
    int exerciseId;
    String videoPath;

    /**
     * For Sliding panel
     **/
    private ProgressCallback photoListener;
    /**
     * Last slide state of the panel. These fields outlive the view, so onCreateView reapplies them when the
     * view is recreated. The defaults 1, 1 and 0 leave the pager unscaled and unpadded.
     */
    double scaleX = 1;
    double scaleY = 1;
    double panelOffset = 0;
    boolean infoPanelOpen = false;
    boolean infoPanelExpanded = false;
    /**
     * Read from the "is_classes" argument; when true, every onResume forces the panel fully
     * expanded with the pager scaled to 2.5.
     */
    boolean isClasses = false;

    /**
     * Layout for switching text content and scroll below video
     **/
    RelativeLayout textContent;
    /**
     * Base scale for the pager during a slide: onPanelSlide sets scale to zoomScale plus the slide
     * offset.
     */
    float zoomScale;
    /**
     * Static, so it is shared by every instance; it is set in onCreateView and passed on to
     * FullPhotoFragment in onProgress.
     */
    public static String exerciseName;
    public static String exerciseDescription;

    ExerciseTimerHelper exerciseTexts;
    Exercise exerciseRepository;
    Exercise exercise;

    private void onBackClick(View view) {
        collapsePanel();
    }

    /**
     * Only the back key's ACTION_UP is consumed; the ACTION_DOWN of the same press returns false,
     * so the collapse and back press run once per press.
     */
    private boolean onKeyBack(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                collapsePanel();
                return true;
            }
        }
        return false;
    }

    /**
     * Reads go through the download cache from UILApplication; misses are fetched by
     * DefaultDataSource and written back through the cache sink. C.LENGTH_UNSET as fragment size
     * keeps each cached stream unsplit, and FLAG_IGNORE_CACHE_ON_ERROR falls back to the network
     * when reading the cache fails.
     */
    private DataSource.Factory createMediaSourceFactory() {
        Cache cache = UILApplication.getDownloadCache(getActivity());
        DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(getActivity());
        CacheDataSink.Factory cacheSinkFactory = new CacheDataSink.Factory();
        cacheSinkFactory.setCache(cache);
        cacheSinkFactory.setFragmentSize(C.LENGTH_UNSET);
        CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory();
        cacheDataSourceFactory.setCache(cache);
        cacheDataSourceFactory.setUpstreamDataSourceFactory(upstreamFactory);
        cacheDataSourceFactory.setCacheWriteDataSinkFactory(cacheSinkFactory);
        cacheDataSourceFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        return cacheDataSourceFactory;
    }

    /**
     * mediaSourceFactory must already be set; onCreateView creates it before calling this.
     * savedInstanceState is null on a first start.
     */
    private void startPlayer(String videoName, Bundle savedInstanceState) {
        // A new controller is made each time the view is created, bound to the freshly found
        // playerView.
        videoController = new VideoPlayerController(getActivity(), videoName, playerView);
        videoController.restore(savedInstanceState, mediaSourceFactory);
        videoController.selectVideo(true, 0);
    }

    TextView titleText;
    TextView exerciseNameText;
    TextView descriptionText;
    CirclePageIndicator pageIndicator;
    ViewPager viewPager;
    ScrollView scrollView;
    Button backButton;
    ImageButton infoButton;
    SlidingUpPanelLayout slidingPanel;
    ArrayList<String> imagePaths;
    PhotoPagerAdapter imagePagerAdapter;


    /**
     * Cases traced: closed (false, false) goes to ANCHORED; anchored (true, false) goes to
     * COLLAPSED; expanded (true, true) is first set ANCHORED and then overridden to EXPANDED, so
     * it ends expanded.
     */
    private void togglePanel(View view) {
        if (infoPanelOpen == true && infoPanelExpanded == false)
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        else {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
        if (infoPanelExpanded == true && infoPanelOpen == true){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    /**
     * Stops the scroll view's parents from stealing the gesture; returning false lets the panel
     * still handle the event itself.
     */
    private boolean onPanelTouch(View v, MotionEvent event) {
        scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        Context context = getContext();
        // The "path_video" argument is appended to this folder, e.g. "a.mp4" becomes
        // ".../video_yoga/a.mp4".
        videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+getActivity().getPackageName() + "/video_yoga/";
        imagePaths = new ArrayList<>();
        // Arguments must have been set; getArguments() returning null makes this line throw.
        exerciseId = extras.getInt("id_exercise");
        videoPath = videoPath + extras.getString("path_video");
        try {
            // A missing key gives false from getBoolean, so isClasses stays false.
            isClasses = extras.getBoolean("is_classes");
        } catch (Exception ex){}

        exerciseRepository = new Exercise();
        exercise = exerciseRepository.loadExercise(getActivity(), exerciseId);
        // Names follow step order, e.g. id 12 with sequence 3 gives exercise12_0, exercise12_1 and
        // exercise12_2; a sequence of 0 leaves the list empty.
        for (int count = 0; count < exercise.sequence; count++){
            imagePaths.add("exercise" + exerciseId + "_" + count);
        }

        exerciseTexts = new ExerciseTimerHelper(getContext());
        photoListener = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_exercise_video_and_text_new, container,
                false);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/sfBlack.otf");
        // Must run before startPlayer at the end of this method.
        mediaSourceFactory = createMediaSourceFactory();
        playerView = rootView.findViewById(R.id.mainPlayer);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        // my_zoom is read as a raw float value, not as a scaled dimension.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.my_zoom, typedValue, true);
        zoomScale = typedValue.getFloat();


        textContent = rootView.findViewById(R.id.text_content);


        titleText = rootView.findViewById(R.id.textView4);
        exerciseName = exercise.name;
        titleText.setText(exerciseTexts.getExerciseNameString(exerciseId));
        titleText.setTypeface(typeface);

        infoButton = rootView.findViewById(R.id.buttonAction);
        infoButton.setOnClickListener(view -> togglePanel(view));

        viewPager = rootView.findViewById(R.id.view_pager);
        // The adapter field outlives the view, so a recreated view reuses the same adapter and
        // image list.
        if (imagePagerAdapter == null){
            imagePagerAdapter = new PhotoPagerAdapter(getActivity(), imagePaths, photoListener);
            viewPager.setAdapter(imagePagerAdapter);
        } else {
            viewPager.setAdapter(imagePagerAdapter);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        pageIndicator = rootView.findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setSnap(true);
        // With one image or none the indicator is hidden and shrunk to 0 by 0, since INVISIBLE
        // alone would still take layout space.
        if (imagePaths.size() > 1)
            pageIndicator.setVisibility(View.VISIBLE);
        else {
            pageIndicator.setVisibility(View.INVISIBLE);
            pageIndicator.getLayoutParams().height = 0;
            pageIndicator.getLayoutParams().width = 0;
        }

        exerciseNameText = rootView.findViewById(R.id.name_exercise);
        exerciseNameText.setTypeface(typeface);
        descriptionText = rootView.findViewById(R.id.description);
        ImageView exerciseImage = rootView.findViewById(R.id.image_exercices);

        exerciseNameText.setText(exerciseTexts.getExerciseNameString(exerciseId));
        descriptionText.setText(exerciseTexts.getLocalizedByKey("exerciseDescription" + exerciseId));

        slidingPanel = rootView.findViewById(R.id.sliding_layout);
        slidingPanel.setDragView(rootView.findViewById(R.id.drag_layout));
        viewPager.setScaleX((float) scaleX);
        viewPager.setScaleY((float) scaleY);
        // Offset 0.5, for example, gives the pager a top padding of 25 px and the text a top
        // padding of 50 px.
        viewPager.setPadding(0, (int) (panelOffset * 50), 0, 0);
        textContent.setPadding(0, (int) (panelOffset * 100), 0, 0);

        // The icon follows the layout's activated state here; the slide listener swaps it
        // afterwards as the panel moves.
        if (!slidingPanel.isActivated()){
            infoButton.setBackgroundResource(R.drawable.ic_info);
        } else
            infoButton.setBackgroundResource(R.drawable.ic_info_);

        // Flag pairs (open, expanded): onPanelExpanded sets (true, true), onPanelCollapsed sets
        // (false, false) and onPanelAnchored sets (true, false). togglePanel and collapsePanel
        // decide from these.
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelHidden(View panel) {
            }

            @Override
            public void onPanelExpanded(View view) {
                infoPanelExpanded = true;
                infoPanelOpen = true;
                infoButton.setBackgroundResource(R.drawable.ic_info_);
            }

            @Override
            public void onPanelCollapsed(View view) {
                infoPanelOpen = false;
                infoPanelExpanded = false;
                infoButton.setBackgroundResource(R.drawable.ic_info);
            }

            @Override
            public void onPanelSlide(View view, float v) {
                // v is the slide offset from 0 to 1; with zoomScale 1.5 and v 0.4 the scale is
                // 1.9, pager padding 20 and text padding 40. The values are kept in fields for the
                // next onCreateView.
                scaleX = zoomScale + v;

                viewPager.setScaleX( (float) scaleX);
                scaleY = zoomScale + v;

                viewPager.setScaleY( (float) scaleY);
                viewPager.setPadding(0, (int) (v * 50), 0, 0);
                textContent.setPadding(0, (int) (v * 100), 0, 0);
                panelOffset = v;
            }

            @Override
            public void onPanelAnchored(View view) {
                infoPanelOpen = true;
                infoPanelExpanded = false;
                // After the first anchoring the anchor point moves to 1, the top, so later
                // ANCHORED requests open the panel all the way.
                slidingPanel.setAnchorPoint(1.f);
                infoButton.setBackgroundResource(R.drawable.ic_info_);
            }
        });


        scrollView = rootView.findViewById(R.id.my_scroll);
        slidingPanel.setOnTouchListener((v, event) -> onPanelTouch(v, event));

        backButton = rootView.findViewById(R.id.actionBackMenu);
        backButton.setOnClickListener(view -> onBackClick(view));

        RelativeLayout playerLayout = rootView.findViewById(R.id.relativeLayout2);

        float topPanelHeight = getActivity().getResources().getDimension(R.dimen.height_top_panel);

        // Locks the activity to portrait while this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Video name is the exercise id plus "_0n", e.g. 12 gives "12_0n".
        startPlayer(exercise.getExerciseId() + "_0n", savedInstanceState);

        return rootView;
    }

    @Override
    public void onProgress(int imageIndex) {

        // imageIndex indexes imagePaths, so it must be from 0 to size - 1 or get throws.
        Bundle args = new Bundle();

        Fragment pageFrag = new FullPhotoFragment();
        // The image name, exercise name, description and id go to the full-photo screen as
        // arguments.
        args.putString("name_foto", imagePaths.get(imageIndex));
        args.putString("name_exercise", exerciseName);
        args.putString("descr_exercise", exerciseDescription);
        args.putInt("id", exerciseId);
        pageFrag.setArguments(args);
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        // Replaces the container in the parent manager and records the step under "frag_full", so
        // back returns to this fragment.
        ft.replace(R.id.fragment, pageFrag);
        ft.addToBackStack("frag_full");
        ft.commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("TestDestroy", "Destroy video Player");
    }

    @Override
    public void onPause() {
        super.onPause();

        // On API 23 or below the player is released as soon as the fragment pauses, pairing with
        // the start in onResume.
        if (Util.SDK_INT <= Build.VERSION_CODES.M && videoController != null) {
            videoController.releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view has to hold focus for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> onKeyBack(v, keyCode, event));
        if (isClasses) {
            // These values match the slide state at offset 1: paddings of 50 and 100.
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            viewPager.setScaleX(2.5f);
            viewPager.setScaleY(2.5f);
            viewPager.setPadding(0, 50, 0, 0);
            textContent.setPadding(0, 100, 0, 0);
        }

        // Player start is split on Util.SDK_INT: 23 or below starts here, above 23 starts in onStart. Exactly
        // one of the two runs for any value.
        if (Util.SDK_INT <= Build.VERSION_CODES.M ) {
            videoController.initializePlayer();
        }
    }

    /**
     * Collapses the panel only when it is open and not expanded, then always passes the back press
     * on if getActivity() is not null. Both the back button and the back key end up here.
     */
    public void collapsePanel() {
        if (infoPanelOpen == true && infoPanelExpanded == false)
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        if (getActivity() != null)
            getActivity().onBackPressed();
    }
    @Override
    public void onStart() {
        super.onStart();

        if (Util.SDK_INT > Build.VERSION_CODES.M && videoController != null) {
            videoController.initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases on every SDK level; on 23 and below onPause has already called it once in the
        // same stop.
        if (videoController != null) {
            videoController.releasePlayer();
        }
    }

}
