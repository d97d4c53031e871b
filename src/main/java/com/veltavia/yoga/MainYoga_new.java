/*
 * Hosts the main screen: a drawer layout with four tab buttons over a TabHost, where each tab
 * shows a TabRootFragment in the realtabcontent container. onCreate prepares three databases and
 * the text-to-speech speaker. It then writes default preferences and copies the premium and ad
 * flags into AppConfig, before building the tabs, starting a remote config fetch and looking up
 * the advertising id. A tab button click closes the drawer and, 250 ms later, calls onTabChanged
 * and updates the button highlights. The click also stores the tab in AppConfig.DEFAULT_TAB, so
 * onResume reselects it. BillingManager calls back into the purchase methods, which set the same
 * AppConfig flags and "ads"/"premium" preferences that onCreate reads on the next start.
 */
package com.veltavia.yoga;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.veltavia.yoga.Fragments.HistoryFragment;
import com.veltavia.yoga.Fragments.SettingsFragment;
import com.veltavia.yoga.Fragments.TabRootFragment;
import com.veltavia.yoga.Fragments.explore.SelectOptionFragment;
import com.veltavia.yoga.Fragments.plans.WorkoutPlansFragment;
import com.veltavia.yoga.Fragments.player_workout.helpers.TtsSpeaker;
import com.veltavia.yoga.backup.BackupAgent;
import com.veltavia.yoga.billing.BillingManager;
import com.veltavia.yoga.billing.listener.BillingCallback;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.my_class.PrefsHelper;
import com.veltavia.yoga.upgrade.callback.UpgradePlaceholder;
import com.veltavia.yoga.upgrade.callback.UpgradeResultListener;
import com.veltavia.yoga.data.local.LocalDatabaseHelper;
import com.veltavia.yoga.util.DelayedTaskScheduler;
import com.veltavia.yoga.util.PreferenceStore;
import com.veltavia.yoga.util.async.BackgroundTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainYoga_new extends androidx.fragment.app.FragmentActivity implements TabHost.OnTabChangeListener, BillingCallback {

    /**
     * Static, so it is shared by every instance; onRetryNeeded is the only place that sets it
     * true.
     */
    public static  boolean billingReady =false;

    /**
     * Static and replaced on each onCreate, so it always belongs to the most recently created main
     * screen.
     */
    public static TtsSpeaker ttsSpeaker;
    private TabHost tabHost;
    private TabInfo currentTab;
    /**
     * Keyed by tab id ("tab1".."tab4"); addTab fills it and onTabChanged looks tabs up in it.
     */
    private Map<String, TabInfo> tabMap;
    /**
     * Static, so it refers to the drawer of the most recently created instance; key handling and
     * tab clicks use it.
     */
    public static DrawerLayout drawerLayout;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Holds the button id string "frag1".."frag4" of the shown tab; closing the drawer passes it
     * to updateTabHighlights.
     */
    String currentFrag;
    /**
     * Preference key under which the advertising id, or "none" when the lookup failed, is kept.
     */
    private String advertiseIdKey = "KEY_ADVERTISE_ID";
    PrefsHelper prefs = new PrefsHelper();
    private androidx.activity.result.ActivityResultLauncher<Intent> resultLauncher;
    public BillingManager billingProcessor;

    /**
     * May be null; applyPurchase reports true to it only when a premium or subscription product id
     * matches.
     */
    public UpgradeResultListener upgradeListener;

    /**
     * Passed to the BillingManager constructor in onCreate.
     */
    String licenseKey = "BASE64_LICENSE_KEY_PLACEHOLDER";

    /**
     * TabHost needs content for every tab, so this returns an empty view; the visible content
     * comes from fragment transactions in realtabcontent.
     */
    private static class BlankTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        BlankTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String s) {
            return new View(context);
        }
    }


    /**
     * The fragment stays null until the tab is first shown; after that, onTabChanged reuses the
     * same instance by detaching and attaching it.
     */
    private class TabInfo {
        private String title;
        private String fragmentClass;
        private String tabId;

        private Fragment fragment;

        TabInfo(String tabId, String title, String fragmentClass) {
            this.tabId = tabId;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }

    /*-----------------------*/
    private LinearLayout tabButton1;
    /**
     * Closes the drawer at once, then posts selectTab1 to run 250 ms later on this thread's
     * Handler; the other three click methods follow the same pattern.
     */
    private void onTab1Clicked(View v) {
        drawerLayout.closeDrawers();
        new Handler().postDelayed(this::selectTab1,250);
    }
    /*-----------------------*/

    private void selectTab2() {
        // Order: swap the fragment, update the button highlights, then store the tab in
        // DEFAULT_TAB so that onResume and the next setupTabs show it.
        onTabChanged("tab2");
        updateTabHighlights("frag2");
        AppConfig.DEFAULT_TAB = "tab2";
    }
    private LinearLayout tabButton2;
    private void onTab2Clicked(View v) {
        drawerLayout.closeDrawers();
        new Handler().postDelayed(this::selectTab2,250);
    }
    /*-----------------------*/
    private void selectTab3() {
        onTabChanged("tab3");
        updateTabHighlights("frag3");
        AppConfig.DEFAULT_TAB = "tab3";
    }
    private LinearLayout tabButton3;
    private void onTab3Clicked(View v) {
        drawerLayout.closeDrawers();
        new Handler().postDelayed(this::selectTab3,250);
    }
    /*-----------------------*/
    private void selectTab4() {
        onTabChanged("tab4");
        updateTabHighlights("frag4");
        AppConfig.DEFAULT_TAB = "tab4";
    }
    private LinearLayout tabButton4;
    private void onTab4Clicked(View v) {
        drawerLayout.closeDrawers();
        new Handler().postDelayed(this::selectTab4,250);
    }
    /*-----------------------*/
    private void selectTab1() {
        onTabChanged("tab1");
        updateTabHighlights("frag1");
        AppConfig.DEFAULT_TAB = "tab1";
    }

    /**
     * For the premium product, sets premium state both in memory and in preferences, then notifies
     * the listener. Any other id first sets isLoaded false, and a weekly, monthly or yearly id
     * then sets it back. Example: "com.veltavia.yoga.month" sets isLoaded false, then true, sets
     * isSelected true, and writes no preference.
     */
    private void applyPurchase(String productId){
        //InApp code
        if(productId.equals(AppConfig.PREMIUM_PRODUCT_ID)){
            AppConfig.isLoaded = true;
                // An "ads" value of 1 makes the next onCreate set AppConfig.isEnabled false.
                prefs.putIntPref("ads",1,getApplicationContext());
                AppConfig.isEnabled = false;
                // A "premium" value of 2 makes the next onCreate set AppConfig.isLoaded true.
                prefs.putIntPref("premium",2,getApplicationContext());
            if(upgradeListener!=null)
                upgradeListener.onUpgradeResult(true);
        }else {
            AppConfig.isLoaded = false;
        }

        //subscriptions code
        if(productId.equals(AppConfig.WEEKLY_PRODUCT_ID)
                || productId.equals("com.veltavia.yoga.month")
                || productId.equals("com.veltavia.yoga.year")){
            AppConfig.isLoaded = true;
            AppConfig.isSelected = true;
            AppConfig.isEnabled = false;
            if(upgradeListener!=null)
                upgradeListener.onUpgradeResult(true);
        }

    }

    /**
     * Selection is shown through the pressed state of the button layouts; updateTabHighlights
     * calls these helpers.
     */
    private void highlightTab1() {
        tabButton1.setPressed(true);
    }

    private void unhighlightTab1() {
        tabButton1.setPressed(false);
    }

    private void highlightTab2() {
        tabButton2.setPressed(true);
    }

    private void unhighlightTab2() {
        tabButton2.setPressed(false);
    }
    private void highlightTab3() {
        tabButton3.setPressed(true);
    }

    private void unhighlightTab3() {
        tabButton3.setPressed(false);
    }

    private void highlightTab4() {
        tabButton4.setPressed(true);
    }

    private void unhighlightTab4() {
        tabButton4.setPressed(false);
    }

    /**
     * Stores the address only when isValidEmail accepts it, so a null or malformed value is
     * dropped; any exception is swallowed.
     */
    private void saveEmail(String email) {
        try {
            PreferenceStore mydata = new PreferenceStore(getApplicationContext());
            if (isValidEmail(email)) {
                mydata.putDefaultString(AppConfig.EMAIL_AUTH_KEY, email);
            }
        } catch (Exception exp) {
        }
    }

    /**
     * The map entry and the TabHost tab share the same tabId, which is what onTabChanged receives.
     */
    private void addTab(TabInfo tabInfo) {
        tabMap.put(tabInfo.tabId, tabInfo);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.tabId).
                setIndicator(tabInfo.title).setContent(new BlankTabFactory(this));
        tabHost.addTab(tabSpec);
    }

    @Override
    public void onBackPressed () {
        // Back first goes to the current TabRootFragment's child back stack; the activity handles
        // it only when nothing was popped.
        TabRootFragment current = getCurrentFragment();
        if (!current.popChildBackStack()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns the parent activity when this one is embedded in another, and this activity
     * otherwise.
     */
    public Context getActivityContext() {
        return this.getParent() != null ? this.getParent() : this;
    }


    /**
     * Posts a press or unpress for all four buttons, so that only the button matching frag stays
     * pressed; an unknown string unpresses all four. The changes are queued on the main looper and
     * run after the current callback returns.
     */
    private void updateTabHighlights(String frag) {

        if(frag.equals("frag1"))
            new Handler().post(this::highlightTab1);
        else new Handler().post(this::unhighlightTab1);

        if(frag.equals("frag2"))
            new Handler().post(this::highlightTab2);
        else new Handler().post(this::unhighlightTab2);

        if(frag.equals("frag3"))
            new Handler().post(this::highlightTab3);
        else new Handler().post(this::unhighlightTab3);

        if(frag.equals("frag4"))
            new Handler().post(this::highlightTab4);
        else new Handler().post(this::unhighlightTab4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first steps run before setContentView: the backup request, the speaker, the
        // databases and the language map.
        BackupAgent.requestBackup(this);
        // The speaker of an earlier main screen is shut down before this one's replaces it.
        if (ttsSpeaker != null) ttsSpeaker.shutdown();
        // The speaker is created and initialised here, before any tab fragment is attached.
        ttsSpeaker = new TtsSpeaker(this);
        ttsSpeaker.init();

        Log.e("START","START MainYoga_new");
        // createDatabaseIfMissing returning false is only logged; an IOException is printed and
        // startup goes on. Each helper is closed right after its check.
        com.veltavia.yoga.db.DatabaseHelper yogaDB = new com.veltavia.yoga.db.DatabaseHelper(this);
        try {
            if (!yogaDB.createDatabaseIfMissing()) {
                System.out.println("database exists");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        yogaDB.close();

        // The nutrition database is checked in the same way, but its copy errors are only logged.
        com.veltavia.yoga.nutrition.database.DatabaseHelper myFoodDB = new com.veltavia.yoga.nutrition.database.DatabaseHelper(this);
        try {
            if (!myFoodDB.createDatabase()) {

                    Log.e("DATABASE_Nutrition", "database exists SQLITE Nutrition");
            }
        } catch (IOException e) {
            Log.e("Error","Error db copy ==>"+e);
        }

        myFoodDB.close();

        // The local database helper ensures its database exists; failures are printed and do not
        // stop startup.
        LocalDatabaseHelper myBackUp = new LocalDatabaseHelper(this);
        try {
            myBackUp.ensureDatabase();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        myBackUp.close();

        AppConfig.initLanguageMap();

        setContentView(R.layout.main_yoga_new);

            // This activity is passed as the BillingCallback, so onRetryNeeded and onBillingError
            // receive billing events.
            billingProcessor = new BillingManager(this, licenseKey, this);
            billingProcessor.destroy();

            Log.e("Locale","Locale ==>"+ Locale.getDefault().getLanguage());
            drawerLayout =  findViewById(R.id.drawer_layout);
            // Only the close event is handled; it reapplies the highlights for the tab in
            // currentFrag.
            drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    updateTabHighlights(currentFrag);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });

            // The view ids frag1..frag4 match the strings that updateTabHighlights and
            // onTabChanged use.
            tabButton1 =  findViewById(R.id.frag1);
            tabButton1.setOnClickListener(v -> onTab1Clicked(v));


            tabButton2 =  findViewById(R.id.frag2);
            tabButton2.setOnClickListener(v -> onTab2Clicked(v));

            tabButton3 =  findViewById(R.id.frag3);
            tabButton3.setOnClickListener(v -> onTab3Clicked(v));

            tabButton4 =  findViewById(R.id.frag4);
            tabButton4.setOnClickListener(v -> onTab4Clicked(v));

            //Default reminder settings
            String reminderDay = prefs.getStringPref(getApplicationContext(),"reminder_day");
            // An empty stored string means the value was never set, so the default "07:30" is
            // written; a value the user chose is kept.
            if(reminderDay.length()==0){
                prefs.putStringPref("reminder_day","07:30",getApplicationContext());
            }

            String reminderInactivity = prefs.getStringPref(getApplicationContext(),"reminder_inactivity");
            if(reminderInactivity.length()==0){
                prefs.putStringPref("reminder_inactivity","07:30",getApplicationContext());
            }

            String day = prefs.getStringPref(getApplicationContext(),"day");
            // "day" gets a default of "2" on the same empty-string rule.
            if(day.length()==0){
                prefs.putStringPref("day","2",getApplicationContext());
            }

        // For int preferences, 0 means unset, so a stored 0 is replaced by the default (1 here, 2
        // for "a_frequency_day") on the next start.
        int everyDay = prefs.getIntPref(getApplicationContext(),"a_every_day");
        if(everyDay == 0){
            prefs.putIntPref("a_every_day",1,getApplicationContext());
        }

        int frequencyDay = prefs.getIntPref(getApplicationContext(),"a_frequency_day");
        if(frequencyDay == 0){
            prefs.putIntPref("a_frequency_day",2,getApplicationContext());
        }

        //Setup video preview type
            String previewType = prefs.getStringPref(getApplicationContext(),"type_preview");
            // On the first start, "full_preview" is both stored and used. Later starts copy the
            // stored value into AppConfig.PREVIEW_TYPE.
            if(previewType.length()==0){
            prefs.putStringPref("type_preview","full_preview",getApplicationContext());
            AppConfig.PREVIEW_TYPE = "full_preview";
            }else{
                AppConfig.PREVIEW_TYPE = prefs.getStringPref(getActivityContext(), "type_preview");
            }

            //Setup breath setting
        int breath = prefs.getIntPref(getApplicationContext(),"breath");
        // On the start that writes the default 5, AppConfig.PREVIEW_LIMIT keeps its existing
        // value; later starts copy the stored value into it.
        if(breath == 0){
            prefs.putIntPref("breath",5,getApplicationContext());
        }else
            AppConfig.PREVIEW_LIMIT = prefs.getIntPref(getApplicationContext(),"breath");

        //Clear preview video
        int videoCleared = prefs.getIntPref(getApplicationContext(),"video");
        // The "video" flag changes from 0 to 1 here, so deleteCachedVideo runs only on the first
        // start that finds the flag unset.
        if(videoCleared == 0) {
            prefs.putIntPref("video",1, getApplicationContext());
            deleteCachedVideo();
        }

        //premium
            int intPrefs = prefs.getIntPref(getApplicationContext(),"premium");
            // Only the value 2, written by applyPurchase or applyOwnedPurchases, counts as
            // premium.
            if(intPrefs == 2){
                AppConfig.isLoaded =true;
            }else{
                AppConfig.isLoaded =false;
            }
            //ads
            int intPrefs2 = prefs.getIntPref(getApplicationContext(),"ads");
            // A fresh install has 0, which becomes 2 and so leaves ads enabled. A purchase writes
            // 1, which the re-read below turns into isEnabled false.
            if(intPrefs2 == 0){
                prefs.putIntPref("ads",2,getApplicationContext());
            }
            int intPrefs3 = prefs.getIntPref(getApplicationContext(),"ads");
            if(intPrefs3 == 1){
                AppConfig.isEnabled =  false;
            }else
                AppConfig.isEnabled =  true;

        // Firebase is initialised before setupTabs and the remote config lookup, which come after
        // it.
        com.google.firebase.FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);
        // setupTabs shows AppConfig.DEFAULT_TAB, which the tab selections may have changed earlier
        // in the process.
        setupTabs();

        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        } catch (Exception e) {

        }
        initRemoteConfig();

        // The advertising id lookup and the first-run check each get their own PreferenceStore for
        // this context.
        fetchAdvertiseIdIfMissing(new PreferenceStore(this));
        handleFirstRun(new PreferenceStore(this));
    }

    /**
     * Fetches only when no value is stored. Because onResult stores either the id or "none", the
     * lookup runs at most until one result has been saved. Exceptions are swallowed.
     */
    private void fetchAdvertiseIdIfMissing(PreferenceStore prefs) {
        try {
            String advertiseid = prefs.getDefaultString(advertiseIdKey);
            if (advertiseid == null)
                fetchAdvertiseId(prefs);
        } catch (Exception exp) {
        }
    }

    private void fetchAdvertiseId(PreferenceStore prefs) {
        // The Play services lookup runs in doInBackground; onResult writes the result to
        // preferences.
        new BackgroundTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void input) {
                Log.d("IdAdvertise","Start Check");
                com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    Log.d("IdAdvertise", "Id==>" +adInfo.getId());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If any of the caught exceptions left adInfo null, the NullPointerException catch
                // makes the result null.
                String advertisementid = null;
                try {
                    advertisementid = adInfo.getId();
                } catch (NullPointerException exp) {
                    exp.printStackTrace();
                }

                return advertisementid;
            }

            @Override
            protected void onError(Exception error) {
            }

            @Override
            protected void onResult(String advertisementid) {
                JSONObject properties = new JSONObject();

                try {
                    Log.d("IdAdvertise", "advertise_Id-->" +advertisementid);
                    properties.put("GAID", advertisementid);
                    prefs.putDefaultString(advertiseIdKey, advertisementid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A null id is replaced by "none", so fetchAdvertiseIdIfMissing finds a value and
                // does not fetch again.
                if (advertisementid == null)
                    prefs.putDefaultString(advertiseIdKey, "none");
            }
        }.executeNoInput();
    }

    /**
     * The flag defaults to true and is set false immediately, so authFirebase is skipped on the
     * first start and runs on every later one.
     */
    private void handleFirstRun(PreferenceStore prefs) {
        boolean isFirstRun = prefs.getBoolean("KEY_RUN_FIRST_TIME",true);
        prefs.putBoolean("KEY_RUN_FIRST_TIME",false);
        if (!isFirstRun) {
            authFirebase(prefs);
        }
    }

    /**
     * Adds the four tabs in a fixed order, registers this activity as the change listener, then
     * calls onTabChanged directly to show AppConfig.DEFAULT_TAB.
     */
    private void setupTabs() {
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();

        tabMap = new HashMap<String, TabInfo>();

        addTab(new TabInfo("tab1","TAB1", WorkoutPlansFragment.class.getName()));
        addTab(new TabInfo("tab2","TAB2", SelectOptionFragment.class.getName()));
        addTab(new TabInfo("tab3","TAB3", SettingsFragment.class.getName()));
        addTab(new TabInfo("tab4","TAB4", HistoryFragment.class.getName()));

        tabHost.setOnTabChangedListener(this);
        onTabChanged(AppConfig.DEFAULT_TAB);
    }

    /**
     * A minimum fetch interval of 0 lets every fetch reach the server. The default 4 for
     * "SubscriptionAndroid" applies until fetched values are activated.
     */
    private void initRemoteConfig() {
            FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
            configBuilder.setMinimumFetchIntervalInSeconds(0L);
            FirebaseRemoteConfigSettings configSettings = configBuilder.build();
            remoteConfig.setConfigSettingsAsync(configSettings);

            // Default values
            Map<String, Object> defaultConfigMap = new HashMap<String,Object>();
            defaultConfigMap.put("SubscriptionAndroid", 4);
            remoteConfig.setDefaultsAsync(defaultConfigMap);

            remoteConfig.fetch().addOnCompleteListener(this, this::onRemoteConfigFetched);
    }

    /**
     * On failure, AppConfig.subscriptionPeriod keeps its current value and the exception is
     * logged.
     */
    private void onRemoteConfigFetched(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isSuccessful()) {
            remoteConfig.activate();
            AppConfig.subscriptionPeriod = (int) remoteConfig.getLong("SubscriptionAndroid");
            Log.e("ActivateTest","Subscribe Open");
        } else {
            Log.e("AppraterAndroid", "Apprater failure ==>" + task.getException());
        }
    }
    /**
     * Only posts a debug message through DelayedTaskScheduler.
     */
    private void authFirebase(PreferenceStore pref) {
    DelayedTaskScheduler.postMessage("<debug> authFirebase()");
    }

    /**
     * Applies the purchases the billing library already knows about, then posts an
     * UpgradePlaceholder event on the default EventBus.
     */
    private void onBillingSetupDone() {
        applyOwnedPurchases();
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpgradePlaceholder());
    }

    /**
     * Disposes the billing manager only if one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabHost = null;
        if (billingProcessor != null)
            billingProcessor.dispose();
    }

    /**
     * Reselects the stored tab; onTabChanged does no fragment work when that tab is already
     * current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onTabChanged(AppConfig.DEFAULT_TAB);
    }
    /**
     * Runs applyPurchase on the UI thread with the product id reported by the billing manager.
     */
    @Override
    public void onBillingError(String productId) {
        runOnUiThread(() -> applyPurchase(productId));
    }

    /**
     * Log authentication error
     */
    private void logAuthError(String errorMsg) {
        JSONObject properties = new JSONObject();
        try {
            // All three log methods put their value under "withEventProperties" before handing the
            // object to DelayedTaskScheduler.
            properties.put("withEventProperties", errorMsg);
            DelayedTaskScheduler.postJsonMessage("auth_error: ", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * log value after signIn success
     */
    private void logSignedIn(String email) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("withEventProperties", email);
            DelayedTaskScheduler.postJsonMessage("Signed_in: ", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Log Tab view value
     */
    private void logTabView(String activeTabId) {
        // Maps the tab id to the logged name, for example "tab3" to "More"; an unknown id leaves
        // the empty string.
        String activeTab = "";

        switch (activeTabId) {
            case "tab1":
                activeTab = "WorkoutPlan";
                break;
            case "tab2":
                activeTab = "SelectOption";
                break;
            case "tab3":
                activeTab = "More";
                break;
            case "tab4":
                activeTab = "Log";
                break;
        }

        JSONObject properties = new JSONObject();
        try {
            Log.e("TestAmplitude","Amplitude access Tab-->"+activeTab);
            properties.put("withEventProperties", activeTab);
            Log.e("TestItem", "item-->"+activeTab);
            DelayedTaskScheduler.postJsonMessage("[View] Main view appeared Values: ", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every tab gets a TabRootFragment; the class name of the tab's own fragment is passed to it
     * as the "root" argument.
     */
    private Fragment createTabFragment(TabInfo tabInfo) {
        Bundle args = new Bundle();
        args.putString("root", tabInfo.fragmentClass);

        Fragment fragment = new TabRootFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The cast holds because createTabFragment is the only source of fragments added to
     * realtabcontent here.
     */
    private TabRootFragment getCurrentFragment() {
        return (TabRootFragment) getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = tabMap.get(tabId);

        if(tabId.equals("tab1")){
            currentFrag = "frag1";
        }else  if(tabId.equals("tab2")){
            currentFrag = "frag2";
        } else  if(tabId.equals("tab3")){
            currentFrag = "frag3";
        }else
            currentFrag = "frag4";


        if (currentTab != newTab) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Detach keeps the fragment in the manager, so the same instance can be reattached
            // later.
            if(currentTab != null)
                transaction.detach(currentTab.fragment);

            if (newTab.fragment == null) {
                newTab.fragment = createTabFragment(newTab);
                transaction.add(R.id.realtabcontent, newTab.fragment);
            } else {
                transaction.attach(newTab.fragment);
            }

            // currentTab is updated before commit, so later calls compare against the new tab.
            currentTab = newTab;
            logTabView(tabId);

            transaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (keyCode == KeyEvent.KEYCODE_MENU) {
             if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                 drawerLayout.closeDrawers();
             else
                 new Timer().schedule(new TimerTask() {
                     @Override
                     public void run() {
                             runOnUiThread(() ->drawerLayout.openDrawer(Gravity.LEFT));
                     }
                 }, 250);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean isValidEmail(CharSequence target) {
        // Null returns false; otherwise the whole text must match Patterns.EMAIL_ADDRESS.
        return target != null && Patterns.EMAIL_ADDRESS.matcher(
                target).matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes video72_1.mp4 from Android/data/<package>/video_yoga under external storage, if
     * present; onCreate calls it only while the "video" flag is unset.
     */
    public void deleteCachedVideo() {
        String fName = "video72_1.mp4";
        String path = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getActivityContext().getPackageName()+ "/video_yoga/" + fName);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            Log.e("VIDEO","Se sterge fisierul precedent din package");
        }
    }

    @Override
    public void onRetryNeeded() {
        // billingReady is set even when no billing manager exists; purchases are applied only when
        // one does.
        billingReady = true;
        if(billingProcessor!=null)
        runOnUiThread(this::onBillingSetupDone);

        Log.e("onBillingInitialized: ","fasdfsad");
    }

    /**
     * Any subscription, when not already premium, sets the flags and writes "ads"=1 and
     * "premium"=2. Example: one subscription with isLoaded false persists both values, so the next
     * onCreate sets isLoaded true and isEnabled false.
     */
    public void applyOwnedPurchases() {
        List subscriptionsIds = billingProcessor.getSubscriptions();
        Log.d("TestPurchase","list purchase-->"+subscriptionsIds.size());
        if (!subscriptionsIds.isEmpty() && !AppConfig.isLoaded) {

            prefs.putIntPref("ads",1,getApplicationContext());
            AppConfig.isEnabled = false;
            AppConfig.isLoaded = true;

                prefs.putIntPref("ads",1,getApplicationContext());
                AppConfig.isEnabled = false;
                prefs.putIntPref("premium",2,getApplicationContext());
        }

        // Any in-app purchase sets the three flags in memory only; no preference is written for it
        // here.
        int listInApp = billingProcessor.getInAppPurchases().size();
        if (listInApp > 0) {
            AppConfig.isEnabled = false;
            AppConfig.isSelected = true;
            AppConfig.isLoaded =  true;
        }
    }
}
