/*
 * A profile and settings menu whose rows each open another screen: the profile editor, a store
 * search for the publisher, the subscription screen, the settings preview, or this app's store
 * page for a review. In-app screens replace the shared R.id.fragment container and go on the back
 * stack, so back returns here. While started, the fragment is registered with the default
 * EventBus, and an UpgradePlaceholder event posted during that time opens the upgrade screen on
 * top.
 */
package com.veltavia.yoga.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.veltavia.yoga.Fragments.profile.ChooseGenderFragment;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.upgrade.RedesigneSubscribe;
import com.veltavia.yoga.upgrade.callback.UpgradePlaceholder;
import com.veltavia.yoga.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends Fragment {

    ConstraintLayout profileLayout, publisherLayout, subscriptionLayout, settingsLayout, reviewLayout;
    Button menuButton;
    private Typeface typeface;
    private PreferenceStore prefs;

    /**
     * Replaces the content with SubscriptionFragment under the back-stack name "frag_webview".
     */
    private void openSubscription(View view){

            SubscriptionFragment frag = new SubscriptionFragment();

            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment, frag );
            fragmentTransaction.addToBackStack( "frag_webview" );
            fragmentTransaction.commit();
    }

    /**
     * Follows the same pattern as openSubscription, for SettingsPreviewFragment under
     * "frag_settings".
     */
    private void openSettings(View view){

        SettingsPreviewFragment frag = new SettingsPreviewFragment();

        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, frag );
        fragmentTransaction.addToBackStack( "frag_settings" );
        fragmentTransaction.commit();
    }

    /**
     * Opens this app's store page, built from the package name, with a view intent; if no
     * installed app can handle it, a toast is shown instead of the app crashing.
     */
    private void openPlayStore(View view){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * KEY_MODIFY_PROFILE is stored before the editor is created, so it is already set when
     * ChooseGenderFragment starts. newInstance gets false here, while SplashApplication passes
     * true on first run. The four slide animations cover both the forward move and the pop back.
     */
    private void openProfileEditor(){
        prefs.putBoolean("KEY_MODIFY_PROFILE", true);

        ChooseGenderFragment profile = ChooseGenderFragment.newInstance(false);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.fragment, profile );
        fragmentTransaction.addToBackStack( "more_settings" );
        fragmentTransaction.commit();
    }

    private void onProfileClicked(View view){
        openProfileEditor();
    }

    /**
     * Searches the store by publisher through a market: URI, which needs a store app to be
     * installed; without one, the toast appears.
     */
    private void openPublisherPage(View view)
    {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Sample Studio")));
        }
        catch (ActivityNotFoundException anfe)
        {
            Toast.makeText(getContext(), "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are created in onCreate so they exist before any row can be tapped.
        prefs = new PreferenceStore(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_setting_new, container, false);

        TextView actionTitle = view.findViewById(R.id.textView4);
        actionTitle.setText(getResources().getString(R.string.profile));
        actionTitle.setAllCaps(false);

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/sfBlack.otf");
        actionTitle.setTypeface(typeface);

        // The left action button becomes a menu icon that opens the navigation drawer held
        // statically by MainYoga_new.
        menuButton = view.findViewById(R.id.actionBackMenu);
        menuButton.setBackgroundResource(R.drawable.ic_baseline_menu);
        menuButton.setOnClickListener(v -> MainYoga_new.drawerLayout.openDrawer(Gravity.LEFT));

        // The right action slot is not used on this screen.
        ImageButton rightButton = view.findViewById(R.id.buttonAction);
        rightButton.setVisibility(View.INVISIBLE);

        profileLayout = view.findViewById(R.id.beginer_layout);
        publisherLayout = view.findViewById(R.id.intermediate_layout);
        subscriptionLayout = view.findViewById(R.id.advanced_layout);
        settingsLayout = view.findViewById(R.id.settings);

        // The layout ids do not name what the rows do: beginer_layout edits the profile,
        // intermediate_layout opens the publisher search, and advanced_layout opens the
        // subscription screen.
        profileLayout.setOnClickListener(view1 -> onProfileClicked(view1));
        publisherLayout.setOnClickListener(view1 -> openPublisherPage(view1));
        subscriptionLayout.setOnClickListener(view1 -> openSubscription(view1));
        settingsLayout.setOnClickListener(view1 -> openSettings(view1));

        reviewLayout = view.findViewById(R.id.review);
        reviewLayout.setOnClickListener(view1 -> openPlayStore(view1));

        // Locks this screen to portrait while the fragment is attached.
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, while this fragment is
     * registered. add, rather than replace, keeps this screen beneath the upgrade screen, and the
     * 0 pop-enter animation means nothing animates in when the upgrade screen is popped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSubscribe(UpgradePlaceholder event) {
        try {
            Log.e("TestSubscribe", "Subscribe activate More");
            RedesigneSubscribe activationFragment = RedesigneSubscribe.newInstance(true);
            FragmentTransaction fragmentTransactionsActivation = getParentFragmentManager().beginTransaction();
            fragmentTransactionsActivation.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, 0, R.anim.slide_down);
            fragmentTransactionsActivation.add(R.id.fragment, activationFragment).addToBackStack("frag_upgrade");
            fragmentTransactionsActivation.commit();
        } catch (Exception ex) {
        }
    }

    @Override
	public void onPause() {
        super.onPause();
    }

    @Override
	public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop ties event delivery to the started state,
        // so a stopped fragment receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
