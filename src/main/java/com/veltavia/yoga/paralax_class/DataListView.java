/*
 * Shows a vertical stack of tiles in a ScrollView. The tile at the top of the viewport is full
 * height, tiles below it are squeezed toward scaleRatio of that height, and a black tint deepens
 * as a tile shrinks. The outer view measures the viewport and derives the tile sizes from it. Each
 * scroll change runs the inner container's refreshLayout, which pools tiles that have left the
 * screen, attaches tiles for newly reached positions, then places and tints every attached tile.
 * Tapping a tile sets AppConfig.DEFAULT_TAB and calls tabListener.
 */
package com.veltavia.yoga.paralax_class;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.BooleanCallback;

import java.util.List;
import java.util.Stack;

public final class DataListView extends ScrollView {
    private List<ItemData> items;
    private ItemContainer adapter;
    private View lastItemView;
    private LayoutInflater inflater;
    /**
     * Must be assigned before any tile is tapped, because every click handler calls it without a
     * null check.
     */
    public BooleanCallback tabListener;

    /**
     * Latest vertical offset from onScrollChanged; it is also saved and restored with the instance
     * state.
     */
    private int scrollPos;
    /**
     * These sizes are all derived from viewportHeight in onMeasure and stay 0 until the view has
     * been measured with a nonzero height.
     */
    private int stepHeight;
    /**
     * Positions run from 0 to itemCount - 1. The last position is always the shared last_element
     * view, and lower positions are built from items.
     */
    private int itemCount = 1;
    private int itemHeight;
    /**
     * stepHeight divided by itemHeight, about 0.5; it is the smallest fraction of full height a
     * compressed tile keeps.
     */
    private float scaleRatio;
    private int viewportHeight;
    private int lastItemHeight;
    // saved state
    private Bundle savedState;

    public DataListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        adapter = new ItemContainer(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(adapter, params);
    }

    /**
     * Inflated once and cached, so every time the last position is attached the same instance is
     * reused.
     */
    private View getLastItem() {
        if (lastItemView == null) {
            lastItemView = inflater.inflate(R.layout.last_element, this, false);
            lastItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.DEFAULT_TAB = "tab3";
                    tabListener.onResult(true);
                }
            });
        }

        return lastItemView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int myHeight = getMeasuredHeight();

        // Recomputes only when the measured height grows. For a 1000 px viewport this gives
        // itemHeight 600, stepHeight 300, scaleRatio 0.5 and lastItemHeight 600.
        if (myHeight > 0 && viewportHeight < myHeight) {
            viewportHeight = getMeasuredHeight();

            itemHeight = (int) (viewportHeight * 0.6f);

            stepHeight = (int) (viewportHeight * 0.3f);

            scaleRatio = (float) stepHeight / (float) itemHeight;

            lastItemHeight = (int) (viewportHeight * 0.6f);


            // Measures again because the container's height depends on itemHeight, which was still
            // 0 or stale during the first pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            adapter.refreshLayout();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Handles only the Bundle built by onSaveInstanceState and ignores any other state object.
        // The framework state is unwrapped from the "savedState" key before it is passed to
        // ScrollView.
        if (state instanceof Bundle) {
            this.savedState = (Bundle) state;
            super.onRestoreInstanceState(savedState.getParcelable("savedState"));
            scrollPos = savedState.getInt("scrollPos");
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putInt("scrollPos", scrollPos);
        bundle.putParcelable("savedState", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Refreshes fully on every scroll step, so tiles are recycled, added and resized in step
        // with the offset.
        scrollPos = t;
        adapter.refreshLayout();
    }

    private final class ItemContainer extends ViewGroup {
        private final Stack<View> recycledViews = new Stack<View>();
        private int currentIndex = -1;

        public ItemContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int measuredHeight = 0;

            if (items != null) {
                // Content height is one full itemHeight per data item, plus lastItemHeight once
                // that total exceeds the viewport; this is the range ScrollView can scroll. For
                // example, 5 items at 600 px in a 1000 px viewport give 3000 + 600 = 3600. A null
                // items list gives 0.
                measuredHeight = items.size() * itemHeight;
            }

            if (measuredHeight > viewportHeight) {
                measuredHeight = measuredHeight + lastItemHeight;
            }

            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutChildren();
        }

        /**
         * Child i holds position currentIndex + i. The first child's top is its unscrolled slot,
         * itemHeight × index, and each later data tile starts where the previous one ended. A data
         * tile is measured at full itemHeight but laid out only itemHeight × parallax tall.
         * Example with a 1000 px viewport at scrollPos 0: tile 0 has parallax 1 and spans 0–600;
         * tile 1 has offset 600, so parallax 0.5, and spans 600–900; tile 2 spans 900–1200.
         */
        private void layoutChildren() {
            View view;
            View fadingView;

            int itemIndex;
            int top = -1;
            int viewOffset;
            int viewOffsetWithHeight;
            int width;
            int height;
            int fadeColor;
            int bottom;

            float parallax;

            for (int i = 0, count = getChildCount(); i < count; i++) {
                itemIndex = currentIndex + i;

                width = getMeasuredWidth();

                view = getChildAt(i);

                if (top < 0) {
                    top = itemHeight * itemIndex;
                }

                if (itemIndex < (itemCount - 1)) {
                    viewOffset = (top - scrollPos);

                    parallax = computeParallax(viewOffset, itemHeight, scaleRatio);

                    viewOffsetWithHeight = Math.round(itemHeight * parallax);

                    bottom = top + viewOffsetWithHeight;

                    fadeColor = computeFadeColor(parallax);

                    ((ViewHolder) view.getTag()).getView(R.id.fading_view).setBackgroundColor(fadeColor);

                    view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));

                    view.layout(0, top, width, bottom);

                    top = bottom;
                } else {
                    // The last view's offset subtracts one extra itemHeight, so its tint starts
                    // fading one tile height later than a data tile's would. The view is always
                    // laid out at full lastItemHeight; only its tint varies.
                    viewOffset = (top - scrollPos - itemHeight);

                    parallax = computeParallax(viewOffset, lastItemHeight, scaleRatio);

                    fadingView = view.findViewById(R.id.fading_view);

                    fadeColor = computeFadeColor(parallax);

                    fadingView.setBackgroundColor(fadeColor);

                    view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(lastItemHeight, MeasureSpec.EXACTLY) );

                    view.layout(0, top, width, top + lastItemHeight );
                }
            }
        }

        private int computeFadeColor(float parallax) {
            // Maps parallax linearly to alpha: parallax 1 gives 0 (no tint) and parallax
            // scaleRatio gives 150. With scaleRatio 0.5 and parallax 0.75, alpha = 150 − 300 ×
            // 0.25 = 75.
            int alpha = Math.round(150f - 150f / scaleRatio * (parallax - scaleRatio));

            // When integer sizing leaves scaleRatio below 0.5, parallax 1 gives a negative alpha,
            // which this clamps to 0.
            alpha = Math.max(0, alpha);

            return Color.argb(alpha, 0, 0, 0);
        }

        // Items further down than one view height keep the compressed scale ratio
        private float computeParallax(int viewOffset, int viewHeight, float scaleRatio) {
            float parallax = scaleRatio;

            // Offsets in (0, viewHeight] ease linearly from 1 down to scaleRatio, while offsets of
            // 0 or less stay at full size. For example, viewHeight 600, scaleRatio 0.5 and offset
            // 300 give 0.5 + 300/600 × 0.5 = 0.75.
            if (viewOffset <= viewHeight) {
                if (viewOffset > 0) {
                    parallax = scaleRatio + (float) (viewHeight - viewOffset) / viewHeight * (1f - scaleRatio);
                } else {
                    parallax = 1f;
                }
            }

            return parallax;
        }

        private void refreshLayout() {
            // Skipped until measured, because itemHeight would be 0 and layoutItems divides
            // scrollPos by it. Recycling runs first since it reads child bounds from the previous
            // layout; only then are views added and everything positioned.
            if (viewportHeight > 0) {
                recycleOffscreen();

                layoutItems();

                layoutChildren();
            }
        }

        private void layoutItems() {
            int position;
            int currentStep;
            int maxStep;
            int viewOffset = scrollPos + viewportHeight;

            // An empty container starts at the tile whose full-height slot contains scrollPos. For
            // example, scrollPos 1300 with itemHeight 600 gives index 2.
            if (getChildCount() == 0) {
                currentIndex = (scrollPos / itemHeight);

                addView(createItemView(currentIndex));
            }

            currentStep = (currentIndex * itemHeight);
            // maxStep estimates where the attached stack ends, counting the first tile at full
            // height and each further tile at stepHeight.
            maxStep = currentStep + itemHeight + (stepHeight * (getChildCount() - 1));

            // Prepends earlier positions while the first tile's slot starts below the scroll
            // offset, moving back one stepHeight for each added tile.
            while (currentStep > scrollPos && currentIndex > 0) {
                currentIndex--;

                addView(createItemView(currentIndex), 0);

                currentStep -= stepHeight;
            }

            position = currentIndex + getChildCount() - 1;

            // Appends positions until the estimated bottom reaches the viewport bottom or the last
            // position is attached. For a 1000 px viewport at scrollPos 0: maxStep 600 adds tile 1
            // (900), then tile 2 (1200), then stops.
            while (maxStep < viewOffset && position < (itemCount - 1)) {
                position++;

                addView(createItemView(position));

                maxStep += stepHeight;
            }
        }

        private View createItemView(int position) {
            if (position == (itemCount - 1)) {
                return getLastItem();
            } else {

                View view = null;
                ItemData item = items.get(position);
                ViewHolder holder;

                // A pooled view keeps its ViewHolder tag, so only the texts, icons, image and
                // click listener need rebinding.
                if (!recycledViews.isEmpty()) {
                    view = recycledViews.pop();
                }

                if (view == null) {
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.data_element, this, false);
                    holder.bindView(view, R.id.data_image);
                    holder.bindView(view, R.id.fading_view);
                    holder.title = view.findViewById(R.id.textView4);
                    holder.icon = view.findViewById(R.id.imageView);

                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // Position 0 gets the poses label and icon; every other data position gets the
                // classes ones.
                if (position == 0){
                    holder.title.setText(R.string.posses);
                    holder.icon.setImageResource(R.drawable.ic_poses_2);
                }else{
                    holder.title.setText(R.string.classes);
                    holder.icon.setImageResource(R.drawable.ic_classes_2);
                }

                // A new listener is set on each bind, so a reused tile never keeps an earlier
                // position's index. Position 0 selects tab1 and any other position selects tab2.
                final int index = position;

               ImageView dataImage = holder.getView(R.id.data_image);
                dataImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (index) {
                            case 0:
                                AppConfig.DEFAULT_TAB = "tab1";
                                tabListener.onResult(true);
                                break;
                            default:
                                AppConfig.DEFAULT_TAB = "tab2";
                                tabListener.onResult(true);
                                break;
                        }

                    }
                });

                ((ImageView) holder.getView(R.id.data_image)).setImageResource(item.getImageRes());


                return view;
            }
        }



        private void recycleOffscreen() {
            boolean refresh;
            View child;

            int count;
            int childBottom;
            int maxBottom = scrollPos + viewportHeight;

            // Removes leading tiles whose bottom is above the scroll offset, advancing
            // currentIndex each time so that child 0 still maps to its position.
            do {
                refresh = false;

                if (getChildCount() > 0) {
                    child = getChildAt(0);

                    childBottom = child.getBottom();

                    if (childBottom < scrollPos) {
                        currentIndex++;

                        recycleView(child);

                        refresh = true;
                    }
                }
            } while (refresh);

            if (getChildCount() > 0) {
                child = getChildAt(0);

                // Keeps at least as many tiles as fit below the first one at stepHeight each, plus
                // two. Only tiles beyond that count whose top lies below the viewport are removed.
                // Example: a 1000 px viewport at scrollPos 0 with the first bottom at 600 gives
                // (1000 − 600)/300 + 2 = 3.
                count = ((maxBottom - child.getBottom()) / stepHeight) + 2;
                do {
                    refresh = false;

                    if (getChildCount() > 0 && getChildCount() > count) {
                        child = getChildAt(getChildCount() - 1);

                        if (child.getTop() > maxBottom) {
                            recycleView(child);

                            refresh = true;
                        }
                    }
                } while (refresh);
            }

            // -1 marks an empty container, so layoutItems recomputes the start index from
            // scrollPos.
            if (getChildCount() == 0) {
                currentIndex = -1;
            }
        }

        private void recycleView(View view) {
            // Views with id data_list_enditem are detached without being pooled, so createItemView
            // never hands one out as a data tile.
            if (view.getId() != R.id.data_list_enditem) {
                recycledViews.push(view);
            }

            removeView(view);
        }
    }

}
