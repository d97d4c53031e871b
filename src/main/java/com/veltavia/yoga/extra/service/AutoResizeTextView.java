/*
 * Shrinks the font of a TextView until its text fits the measured content area, using a binary
 * search between a minimum size (12sp by default) and the size last requested through setTextSize.
 * Size and text changes, and the setters for caps, line count, single line, minimum size and
 * typeface, call resizeText. resizeText stores the content width and height as the available space
 * and applies the fitted size through the superclass setter, so the requested size stays as the
 * upper bound. The tester measures the transformed text with a copy of the view's paint. It
 * rejects any size whose lines break mid-word or exceed the line limit.
 */
package com.veltavia.yoga.extra.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Stored in lineLimit when there is no cap; the tester skips its line-count check for this
     * value.
     */
    private static final int NO_LINE_LIMIT = -1;

    /**
     * Returns a negative value when text at the given pixel size fits inside availableSpace and a
     * positive one when it does not; the tester built in the constructor never returns zero.
     */
    private interface SizeTester {
        int compareSize(int textSize, RectF availableSpace);
    }

    /**
     * Content width and height in pixels, with left and top left at zero; resizeText refreshes it
     * before each search.
     */
    private final RectF availableSpace = new RectF();
    private final SizeTester sizeTester;
    private float minTextSize;
    /**
     * Exclusive upper bound, in pixels, of the search; the setTextSize overrides store into it and
     * re-fit instead of applying the size directly.
     */
    private float targetTextSize;
    /**
     * Line cap returned by getMaxLines, written by the overrides of setLines, setMaxLines and
     * setSingleLine.
     */
    private int lineLimit;

    /**
     * Width the multi-line tester wraps to; resizeText writes it before every search.
     */
    private int layoutWidth;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;
    /**
     * Overridden callbacks such as onTextChanged can run during the superclass constructor, before
     * sizeTester exists; this flag is set last in the constructor, and until then it makes
     * resizeText return early.
     */
    private boolean sizeEnabled = false;

    /**
     * Copy of the view's paint used for measuring, so trial sizes never touch the paint used for
     * drawing; resizeText recopies it so typeface and other paint changes are picked up.
     */
    private TextPaint textPaint;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // minimum text size in SP
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());

        // The size from XML attributes becomes the first upper bound of the search.
        targetTextSize = getTextSize();
        // The field initializers run after the superclass constructor, so the spacing the view
        // took from its attributes is read back here.
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingAdd = getLineSpacingExtra();

        // lineLimit has no initializer, so a value stored by the line setters during the
        // superclass constructor survives; zero means none was stored.
        if (lineLimit == 0) lineLimit = NO_LINE_LIMIT;

        textPaint = new TextPaint(getPaint());

        sizeTester = new SizeTester() {
            final RectF bounds = new RectF();

            @Override
            public int compareSize(int textSize, RectF availableSpace) {
                textPaint.setTextSize(textSize);

                // Measures the text as it is displayed, for example upper-cased by setAllCaps or
                // masked by a password transformation.
                TransformationMethod method = getTransformationMethod();
                String str = (method != null)
                        ? method.getTransformation(getText(), AutoResizeTextView.this).toString()
                        : getText().toString();

                int maxLines = getMaxLines();
                boolean singleLine = maxLines == 1;

                // One line: the height is the font spacing and the width is the whole text width,
                // so a long string fails on width instead of wrapping.
                if (singleLine) {
                    bounds.bottom = textPaint.getFontSpacing();
                    bounds.right = textPaint.measureText(str);
                } else {
                    StaticLayout layout = new StaticLayout(
                            str, textPaint, layoutWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            lineSpacingMultiplier, lineSpacingAdd, true
                    );

                    // More lines than the cap means the size is too large.
                    if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines())
                        return 1;

                    bounds.bottom = layout.getHeight();

                    int maxWidth = -1;
                    int lines = layout.getLineCount();

                    for (int i = 0; i < lines; i++) {
                        int end = layout.getLineEnd(i);

                        // A break whose preceding character is not a space, hyphen or newline counts
                        // as not fitting. The condition i < lines - 1 keeps charAt(end) inside the
                        // string.
                        if (i < lines - 1 && end > 0
                                && !isWordBoundary(str.charAt(end - 1), str.charAt(end))) {
                            return 1;
                        }

                        if (maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                            maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                        }
                    }
                    bounds.right = maxWidth;
                }

                // With both rectangles starting at the origin, contains compares only width and
                // height; for example a 300x120 block fits a 320x150 space and gives -1.
                bounds.offsetTo(0, 0);
                return availableSpace.contains(bounds) ? -1 : 1;
            }
        };

        sizeEnabled = true;
    }

    /**
     * Only the character before the break decides; a space, hyphen or newline there counts as a
     * word boundary.
     */
    public boolean isWordBoundary(char previous, char current) {
        return previous == ' ' || previous == '-' || previous == '\n';
    }

    private void resizeText() {
        if (!sizeEnabled) return;

        // The minimum is truncated to whole pixels, because the search runs over integer sizes.
        int minSize = (int) minTextSize;
        int availableHeight = getMeasuredHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();

        layoutWidth = getMeasuredWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();

        // Before the first measure, or when padding is wider than the view, there is no width to
        // fit against, so the current size is kept.
        if (layoutWidth <= 0) return;

        textPaint = new TextPaint(getPaint());

        availableSpace.right = layoutWidth;
        availableSpace.bottom = availableHeight;

        setFittedTextSize(minSize);
    }

    /**
     * Searches [minSize, maxSize - 1]. Example: with min 10 and target 20, if every size fits, the
     * result is 19; if none fits, it is 10.
     */
    private int searchTextSize(int minSize, int maxSize,
                               SizeTester tester, RectF availableSpace) {
        // lastBest trails the search: after a fit it holds the lo from before the step, and after
        // a miss it holds the new hi, never below minSize. For example, with min 10, target 20 and
        // sizes up to 15 fitting, the probes 14, 17, 15 and 16 leave 15. If the target is not
        // above minSize, the loop never runs and minSize is returned untested.
        int lastBest = minSize;
        int lo = minSize, hi = maxSize - 1;

        while (lo <= hi) {
            // Unsigned shift halves the sum correctly even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int cmp = tester.compareSize(mid, availableSpace);

            if (cmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (cmp > 0) {
                hi = mid - 1;
                lastBest = Math.max(hi, minSize);
            } else return mid;
        }
        return lastBest;
    }

    private void setFittedTextSize(int minSize) {
        // Calls super directly: the override below would overwrite targetTextSize with the fitted
        // size and call resizeText again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                searchTextSize(minSize, (int) targetTextSize, sizeTester, availableSpace)
        );
    }

    /**
     * Returns the cap tracked here rather than TextView's own value, so the tester sees what the
     * overrides below recorded.
     */
    @Override
    public int getMaxLines() {
        return lineLimit;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real change of dimensions triggers a re-fit.
        if (w != oldw || h != oldh) resizeText();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        resizeText();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        resizeText();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // The spacing is recorded for StaticLayout measurement, but no re-fit happens here; the
        // next resize uses it.
        lineSpacingMultiplier = mult;
        lineSpacingAdd = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        lineLimit = lines;
        resizeText();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        lineLimit = maxlines;
        resizeText();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        lineLimit = 1;
        resizeText();
    }

    @Override
    public void setSingleLine(boolean single) {
        super.setSingleLine(single);
        lineLimit = single ? 1 : NO_LINE_LIMIT;
        resizeText();
    }

    @Override
    public void setTextSize(float size) {
        // The size is converted from sp, the unit TextView takes here, to pixels and becomes the
        // upper bound of the search.
        targetTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        resizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Falls back to system resources when there is no context to convert with.
        Context c = getContext();
        Resources r = (c == null)
                ? Resources.getSystem()
                : c.getResources();

        // Any unit is converted to pixels; for example, 20sp at a scaled density of 2.0 gives a
        // 40px upper bound.
        targetTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        resizeText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        resizeText();
    }
}
