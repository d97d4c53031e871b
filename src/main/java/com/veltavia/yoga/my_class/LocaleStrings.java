package com.veltavia.yoga.my_class;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class LocaleStrings {
    public static String getLocalizedString(Context context, String key){
        Log.e("Locale" , "Locale key==>" + key);
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no string has that name. An empty string is returned
        // instead of throwing.
        int resourceId = resources.getIdentifier(key, "string", context.getPackageName());
        if (resourceId == 0) {
            return "";
        } else {
            return resources.getString(resourceId);
        }
    }

    public static String getLocalizedFormat(Context context, String key, int value){
        Log.e("Locale" , "Locale key==>" + key);
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(key, "string",context.getPackageName());
        // An unknown key gives id 0, and an empty string is returned as getLocalizedString does.
        // The formatted text is returned as it is, so a % left in it stays text.
        if (resourceId == 0) return "";
        return resources.getString(resourceId, value);
    }
}
