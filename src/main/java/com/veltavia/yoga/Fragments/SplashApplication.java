/*
 * The entry activity that picks the first screen. On first run it shows the gender step of profile
 * setup inside this activity; otherwise it goes straight to MainYoga_new and finishes. From
 * onCreate to onDestroy it also observes the whole process lifecycle and posts a debug message
 * each time the app moves to the foreground or background. onGenderSelected closes the setup step
 * and continues to the main screen.
 */
package com.veltavia.yoga.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.veltavia.yoga.Fragments.profile.ChooseGenderFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.util.DelayedTaskScheduler;
import com.veltavia.yoga.util.PreferenceStore;

public class SplashApplication extends AppCompatActivity implements LifecycleObserver {

    private PreferenceStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ProcessLifecycleOwner reports start and stop for the app as a whole rather than for this
        // activity, so the two annotated methods fire on app-level transitions; the observer is
        // removed again in onDestroy.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        setContentView(R.layout.splash_start);
        prefs = new PreferenceStore(getApplicationContext());

        logEmail();

        Window window = this.getWindow();
        // Lets the window extend past the screen limits, under the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        showStartScreen();
    }

    /**
     * Logs only whether an auth email is stored, where null means none was saved.
     */
    private void logEmail() {
        String email = prefs.getDefaultString(AppConfig.EMAIL_AUTH_KEY);
        if (email == null) {
            Log.d("TestEmail", "Amplitude without email");
        }
        else {
            Log.d("TestEmail", "Amplitude with email" + "-->" + email);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
    }

    /**
     * Process-level ON_STOP fires when the app as a whole leaves the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Log.d("TestOnMoveTo", "onMoveToBackground");
        DelayedTaskScheduler.postMessage("<debug> onMoveToBackground");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Log.d("TestOnMoveTo", "onMoveToForeground");
        DelayedTaskScheduler.postMessage("<debug> onMoveToForeground");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void showStartScreen() {
        // The flag reads false when it was never stored, so a fresh install takes the profile
        // path. commitAllowingStateLoss lets the transaction run even after state was saved, at
        // the cost of losing it if the activity is restored.
        if (!prefs.getBoolean("KEY_PROFILE_RUN_", false)) {
            DelayedTaskScheduler.postMessage("<debug> start choose gender");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment, ChooseGenderFragment.newInstance(true));
            fragmentTransaction.addToBackStack("more");
            fragmentTransaction.commitAllowingStateLoss();
        }
        else {
            DelayedTaskScheduler.postMessage("<debug> start app MainActivity");
            openMainActivity();
        }
    }

    public void onGenderSelected() {
        // Pops the "more" entry inclusively, which removes the gender step, before the main
        // activity starts.
        getSupportFragmentManager().popBackStack("more", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        openMainActivity();
    }

    /**
     * finish() removes the splash from the task, so back from MainYoga_new does not return here.
     */
    private void openMainActivity() {
        Intent main = new Intent();
        main.setClass(getApplicationContext(), MainYoga_new.class);
        startActivity(main);
        finish();
    }
}
