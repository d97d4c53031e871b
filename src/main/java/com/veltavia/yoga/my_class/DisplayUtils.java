/*
 * Reports the default display's pixel size as a (width, height) pair and converts dp values to
 * pixels. getDisplaySize chooses a method by API level. From level 17 it reads real metrics, which
 * give the full display size. Below that it calls the hidden getRawWidth and getRawHeight through
 * reflection, and falls back to the resource display metrics if either lookup or call throws.
 */
package com.veltavia.yoga.my_class;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {
    /**
     * getRealMetrics exists only from API 17, which is why getDisplaySize calls this method only
     * on those levels.
     */
    private  static Pair<Integer, Integer> getRealDisplaySize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);

        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    private  static Pair<Integer, Integer> getRawDisplaySize(Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Method getRawWidth = Display.class.getMethod("getRawWidth");
            Method getRawHeight = Display.class.getMethod("getRawHeight");
            Integer width = (Integer) getRawWidth.invoke(display);
            Integer height = (Integer) getRawHeight.invoke(display);

            return new Pair<>(width, height);
        } catch (Exception e) {
            // Any exception from the reflective lookup, the invoke calls or the casts ends up
            // here, so callers always receive a pair.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return new Pair<>(dm.widthPixels, dm.heightPixels );
        }
    }

    public  static Pair<Integer, Integer> getDisplaySize(Context context) {
        // JELLY_BEAN_MR1 is API level 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return getRealDisplaySize(context);
        else {
            return getRawDisplaySize(context);
        }
    }

    /**
     * Converts density-independent pixels to pixels for the given context's display.
     */
    public static float toPixels(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
