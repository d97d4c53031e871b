package com.veltavia.yoga.util;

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

/**
 * Sets the text to the largest whole-pixel size from minTextSize up to below textSize that fits
 * inside the padded view area. It is recomputed on size, text, line, caps and typeface changes.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private interface SizeTester {
        /**
         *
         * @param suggestedSize
         *            Size of text to be tested
         * @param availableSpace
         *            available space in which text must fit
         * @return an integer < 0 if after applying {@code suggestedSize} to
         *         text, it takes less space than {@code availableSpace}, > 0
         *         otherwise
         */
        public int checkFit(int suggestedSize, RectF availableSpace);
    }

    // Attributes
    private final RectF availableRect = new RectF();
    /**
     * Returns < 0 when the text fits and > 0 when it does not. It never returns 0, so the binary
     * search always runs to its end.
     */
    private final SizeTester sizeTester;

    private TextPaint textPaint;
    /**
     * The upper bound of the search, in pixels. The setTextSize overrides only store it, and the
     * applied size comes from the search.
     */
    private float textSize;

    private boolean enableAutoResize;
    /**
     * -1 means no line limit. This is the value getMaxLines returns, so checkFit reads it.
     */
    private int maxLines;
    private float minTextSize;
    /**
     * These are assigned after the super constructor returns, so the constructor reads the
     * spacing the view took from its attributes back into them.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private int availableWidth;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The default floor is 12sp, converted to pixels for the current display density.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());

        textSize = getTextSize();
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();
        textPaint = new TextPaint(this.getPaint());

        // maxLines has no initializer, so a value set by setLines or setMaxLines during the super
        // constructor is kept.
        if (maxLines == 0) {
            // no value was assigned during construction
            maxLines = -1;
        }

        sizeTester = new SizeTester() {
            final RectF r = new RectF();

            @SuppressWarnings("deprecation")
            @Override
            public int checkFit(int suggestedSize, RectF availableSpace) {
                // Only the copied paint is resized, so the view's own paint is left untouched
                // while sizes are tried.
                textPaint.setTextSize(suggestedSize);

                String currText;
                // Measures the text as displayed, for example after all-caps is applied.
                TransformationMethod transformation = getTransformationMethod();
                if (transformation != null) {
                    currText = transformation.getTransformation(getText(), AutoResizeTextView.this).toString();
                } else {
                    currText = getText().toString();
                }
                boolean singleline = getMaxLines() == 1;

                if (singleline) {
                    // A single line is one font spacing tall and as wide as the unwrapped text.
                    r.bottom = textPaint.getFontSpacing();
                    r.right = textPaint.measureText(currText);
                } else {
                    // Wraps at availableWidth, which resizeText sets before each search.
                    final StaticLayout tempStaticLayout = new StaticLayout(currText, textPaint, availableWidth,
                            Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);

                    // return early if we have more lines
                    if (getMaxLines() != -1 && tempStaticLayout.getLineCount() > getMaxLines()) {
                        // More lines than allowed is a failure, even if the height would fit.
                        return 1;
                    }

                    r.bottom = tempStaticLayout.getHeight();
                    int width = -1;
                    int lineCount = tempStaticLayout.getLineCount();
                    for (int i = 0; i < lineCount; i++) {
                        int lineEnd = tempStaticLayout.getLineEnd(i);

                        // a line broken in the middle of a word means the text does not fit
                        if (i < lineCount - 1) {
                            // A non-final line that does not end after a space, hyphen or newline
                            // split a word, so this size is rejected.
                            if (lineEnd > 0) {
                                if (!isWordBreak(currText.charAt(lineEnd - 1), currText.charAt(lineEnd))) {
                                    return 1;
                                }
                            }
                        }

                        // The rectangle width is the widest laid-out line.
                        if (width < (tempStaticLayout.getLineRight(i) - tempStaticLayout.getLineLeft(i))) {
                            width = (int) tempStaticLayout.getLineRight(i) - (int) tempStaticLayout.getLineLeft(i);
                        }
                    }

                    r.right = width;
                }

                // availableRect is never moved from the origin, so contains compares sizes only.
                r.offsetTo(0, 0);
                if (availableSpace.contains(r)) {
                    // may be too small, don't worry we will find the best match
                    return -1;
                }

                // else, too big
                return 1;
            }
        };

        // Set last, so any resizeText call made from the super constructor, before sizeTester
        // exists, returns early.
        enableAutoResize = true;
    }

    /**
     * Only a space, a hyphen or a newline ends a word here. nextChar is ignored.
     */
    public boolean isWordBreak(char currChar, char nextChar) {
        return currChar == ' ' || currChar == '-' || currChar == '\n';
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Skipped before the view has a positive inner width. A height limit of zero or less makes
     * every size fail.
     */
    private void resizeText() {
        if (!enableAutoResize)
            return;

        int startSize = (int) minTextSize;
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();

        availableWidth = getMeasuredWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();

        if (availableWidth <= 0)
            return;

        // The paint is copied again so typeface and caps changes are measured.
        textPaint = new TextPaint(getPaint());
        availableRect.right = availableWidth;
        availableRect.bottom = heightLimit;

        applyTextSize(startSize);
    }

    /**
     * This is a binary search over whole pixel sizes from low to high - 1. With low=10 and high=20
     * it tries 14 (fits), 17 (too big), 15 (fits) and 16 (fits), then returns 16. If high <= low,
     * it returns low untested.
     */
    private int findBestTextSize(int low, int high, SizeTester sizeTester,
                                 RectF availableSpace) {
        int bestSize = low;
        high = high - 1;
        int mid;

        while (low <= high) {
            mid = (low + high) >>> 1;

            int midValCmp = sizeTester.checkFit(mid, availableSpace);
            if (midValCmp < 0) {
                bestSize = low;
                low = mid + 1;
            } else if (midValCmp > 0) {
                high = mid - 1;
                // When size low itself fails, this can return low - 1.
                bestSize = high;
            } else {
                return mid;
            }
        }

        // make sure to return last checked fit which didn't exceed available space
        return bestSize;
    }

    private void applyTextSize(int startSize) {
        int bestSize;
        bestSize = findBestTextSize(startSize, (int) textSize, sizeTester, availableRect);
        // When no size fits, the search gives startSize - 1; the floor startSize is kept.
        bestSize = Math.max(bestSize, startSize);
        // Calls super so the setTextSize overrides, which would replace textSize and resize again,
        // are bypassed.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Resizes only when a dimension actually changed.
        if (w != oldw || h != oldh) {
            resizeText();
        }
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
        // Stored for the StaticLayout in checkFit. The new spacing takes effect on the next
        // resize.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;

        resizeText();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;

        resizeText();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;

        resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;

        resizeText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }

        resizeText();
    }

    @Override
    public void setTextSize(float size) {
        // Converted from sp, the unit TextView takes here, to the pixel bound.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        resizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        // Falls back to system resources when there is no context.
        Resources r = c == null ? Resources.getSystem() : c.getResources();

        // Converted to pixels so the bound matches the pixel size that applyTextSize applies.
        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        resizeText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        resizeText();
    }
}
