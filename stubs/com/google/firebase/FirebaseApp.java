// Stand-in for com.google.firebase.FirebaseApp (firebase-common), which is not served here.
// Only initializeApp(Context) is called; it keeps one default app per process.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null)
            defaultApp = new FirebaseApp(context.getApplicationContext());
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
