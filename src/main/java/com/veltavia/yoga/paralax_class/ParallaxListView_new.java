/*
 * Stretches a header and a footer image when the list is pulled past its ends, and springs both
 * back when the finger lifts. setParallaxImages must run before any touch or over-scroll. It
 * stores both views, a shared resting height from resources, and each image's intrinsic drawable
 * height as its cap. overScrollBy changes their layout heights by a third of each over-scroll
 * delta. On ACTION_UP, onTouchEvent animates each image from its current height back to the
 * resting height.
 */
package com.veltavia.yoga.paralax_class;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltavia.yoga.R;

public class ParallaxListView_new extends ListView {
    private ImageView headerImage;
    private ImageView footerImage;
    private int footerDefaultHeight;
    private int footerMaxHeight;
    private int headerDefaultHeight;
    private int headerMaxHeight;

    public ParallaxListView_new(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxListView_new(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each image must already have a drawable, since its maximum height is read from it. Both
     * images share size_default_height as their resting height.
     */
    public void setParallaxImages(ImageView headerImage, ImageView footerImage, Context context) {
        this.headerImage = headerImage;
        headerDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.size_default_height);
        headerMaxHeight = headerImage.getDrawable().getIntrinsicHeight();

        this.footerImage = footerImage;
        footerDefaultHeight = context.getResources().getDimensionPixelSize(R.dimen.size_default_height);
        footerMaxHeight = footerImage.getDrawable().getIntrinsicHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {



            // The start height is captured here, so the animation runs from whatever height
            // dragging reached down to the resting height.
            final int headerStart = headerImage.getHeight();
            final int headerEnd = headerDefaultHeight;
            // The animated value itself is not used; the height comes from getAnimatedFraction
            // passed through FloatEvaluator from start to end. The overshoot interpolator with
            // tension 2 pushes the fraction past 1, so the height briefly overshoots the resting
            // height during the 300 ms run.
            ValueAnimator headerAnimator = ValueAnimator.ofInt(1);
            headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final float fraction = valueAnimator.getAnimatedFraction();

                    Float headerEvaluate = new FloatEvaluator().evaluate(fraction, headerStart, headerEnd);
                    ViewGroup.LayoutParams params = headerImage.getLayoutParams();
                    params.height = headerEvaluate.intValue();
                    headerImage.requestLayout();

                }
            });
            headerAnimator.setDuration(300);
            headerAnimator.setInterpolator(new OvershootInterpolator(2));
            headerAnimator.start();


            // Same 300 ms overshooting return as the header, applied to the footer's height.
            final int footerStart = footerImage.getHeight();
            final int footerEnd = footerDefaultHeight;
            ValueAnimator footerAnimator = ValueAnimator.ofInt(1);
            footerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final float fraction = valueAnimator.getAnimatedFraction();

                    Float footerEvaluate = new FloatEvaluator().evaluate(fraction, footerStart, footerEnd);
                    ViewGroup.LayoutParams params = footerImage.getLayoutParams();
                    params.height = footerEvaluate.intValue();
                    footerImage.requestLayout();

                }
            });
            footerAnimator.setDuration(300);
            footerAnimator.setInterpolator(new OvershootInterpolator(2));
            footerAnimator.start();




        }

        // The list still receives every event, so normal scrolling and flinging continue alongside
        // the snap-back.
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Touch pulls past the top (negative deltaY) grow the header by a third of the delta; for
        // example, deltaY −30 adds 10 px. A step that would exceed the drawable height is skipped
        // rather than clamped.
        if (isTouchEvent && deltaY < 0){
            int heightIncrement = Math.abs(deltaY)/3;

            int newHeight = headerImage.getHeight() + heightIncrement;
            if(newHeight <= headerMaxHeight) {
                headerImage.getLayoutParams().height = newHeight;
                headerImage.requestLayout();
            }
        }else if (deltaY > 0){
            // A push past the bottom shrinks the header, above zero, and grows the footer by a
            // third. Integer division means a delta under 3 changes nothing.
            int heightIncrement = -Math.abs(deltaY)/3;

            int newHeight = headerImage.getHeight() + heightIncrement;
            if(newHeight <= headerMaxHeight && newHeight > 0) {
                headerImage.getLayoutParams().height = newHeight;
                headerImage.requestLayout();
            }

            // This branch does not test isTouchEvent, so over-scroll from a fling also grows the
            // footer, up to its drawable height.
            heightIncrement = Math.abs(deltaY)/3;

            newHeight = footerImage.getHeight() + heightIncrement;
            if(newHeight <= footerMaxHeight) {
                footerImage.getLayoutParams().height = newHeight;
                footerImage.requestLayout();
            }
        }

        // The framework's own over-scroll handling still runs with the original arguments after
        // the image heights have changed.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }


}
