/*
 * Robolectric tests of the startup upgrade offer, the paywalls and billing results. startApp
 * resets the static AppConfig flags, with subscriptionPeriod at -1 so the test can see startup
 * replace it, and then starts the app. OwnedBilling replaces activity.billingProcessor so that
 * restores and owned-purchase checks answer from a fixed list of product ids, while purchase and
 * subscribe calls are only recorded and never reach a store. The tests check which paywall each
 * period opens, which billing call each button makes, restore with and without an owned product,
 * and the flags and prefs set once a product is granted.
 */
package com.veltavia.yoga.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veltavia.yoga.AppDriver;
import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.billing.BillingManager;
import com.veltavia.yoga.billing.verify.PurchaseVerifier;
import com.veltavia.yoga.my_class.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /** Billing as the store would answer for a user who owns the given products; records requests. */
    static class OwnedBilling extends BillingManager {
        /**
         * Product ids the user is taken to own, in the order given.
         */
        final List<String> owned;
        /**
         * Each billing call is recorded as "purchase <id>" or "subscribe <id>", in call order.
         */
        final List<String> requests = new ArrayList<>();

        OwnedBilling(MainYoga_new activity, String... owned) {
            super(activity, "key", activity);
            this.owned = Arrays.asList(owned);
        }

        @Override public ArrayList<String> getInAppPurchases() {
            // The in-app list holds only PREMIUM_PRODUCT_ID, and only when it is owned; owning
            // just the year product gives an empty list.
            return owned.contains(AppConfig.PREMIUM_PRODUCT_ID) ? new ArrayList<>(Arrays.asList(AppConfig.PREMIUM_PRODUCT_ID)) : new ArrayList<>();
        }

        @Override public ArrayList<String> getSubscriptions() {
            // The copy is needed because the fixed-size list from Arrays.asList cannot remove;
            // owning only the year product returns it as the one subscription.
            ArrayList<String> subs = new ArrayList<>(owned);
            subs.remove(AppConfig.PREMIUM_PRODUCT_ID);
            return subs;
        }

        @Override public void purchase(Activity act, String productId) {
            requests.add("purchase " + productId);
        }

        @Override public void subscribe(Activity act, String productId) {
            requests.add("subscribe " + productId);
        }
    }

    private AppDriver app;
    private MainYoga_new activity;

    @Before
    public void startApp() {
        AppConfig.isEnabled = true;
        AppConfig.isSelected = false;
        // -1 is a period no paywall uses, so the startup test can tell that remote config set it.
        AppConfig.subscriptionPeriod = -1;
        app = AppDriver.start();
        activity = app.main;
    }

    /** Taps row i of the list with this id on the top screen. */
    private void tapRow(int listId, int i) {
        app.row(listId, i).performClick();
        app.idle();
    }

    /** A free user taps a locked nutrition day: the paywall that this remote period selects. */
    private Fragment paywallFor(int period) {
        app.closeOffer();
        app.tab(2);
        tapRow(R.id.recyclerOption, 2);
        // The period is set only after the nutrition list is shown, so it is read when the locked
        // day is tapped; row 1 is Day 2.
        AppConfig.subscriptionPeriod = period;
        tapRow(R.id.list_nutritions, 1);
        return app.top();
    }

    private int pref(String key) {
        return activity.getSharedPreferences("my_body_yoga", Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void billingSetupAtStartReadsRemoteConfigAndShowsTheUpgradeOffer() {
        // Startup replaced the -1 with 4 and billing is ready, yet nothing is owned, so isLoaded
        // stays false.
        assertEquals(4, AppConfig.subscriptionPeriod);
        assertTrue(MainYoga_new.billingReady);
        assertFalse(AppConfig.isLoaded);
        assertTrue(app.top() instanceof RedesigneSubscribe);
        app.closeOffer();
        assertFalse(app.top() instanceof RedesigneSubscribe);
    }

    @Test
    public void lockedNutritionDayOpensThePaywallTheRemotePeriodSelects() {
        app.closeOffer();
        app.tab(2);
        tapRow(R.id.recyclerOption, 2);
        // Period 4 opens SubscribeFragment, 3 SubscriptionFragment and 1
        // DifficultySubscribeFragment.
        int[] periods = {4, 3, 1};
        Class<?>[] expected = {SubscribeFragment.class, SubscriptionFragment.class, DifficultySubscribeFragment.class};
        for (int i = 0; i < periods.length; i++) {
            AppConfig.subscriptionPeriod = periods[i];
            tapRow(R.id.list_nutritions, 1);
            assertTrue(expected[i].getSimpleName(), expected[i].isInstance(app.top()));
            // The last paywall is left on top so its arguments can be read after the loop.
            if (i < periods.length - 1) activity.onBackPressed();
            app.idle();
        }
        // The SubscriptionFragment chosen for period 1 gets the month product id under
        // "typeSubscribe".
        assertEquals("com.veltavia.yoga.month", app.top().getArguments().getString("typeSubscribe"));
    }

    @Test
    public void buyButtonsAskBillingAndNothingCompletes() {
        OwnedBilling billing = new OwnedBilling(activity);
        // The recording billing is swapped in while the startup offer is still on top, so the
        // offer's button uses it.
        activity.billingProcessor = billing;
        app.click(R.id.buyMonth);
        assertEquals("purchase com.veltavia.yoga.month", billing.requests.get(0));
        app.click(R.id.toBack);
        assertFalse(app.top() instanceof RedesigneSubscribe);

        Fragment paywall = paywallFor(4);
        app.click(R.id.btn_lifetime);
        app.click(R.id.btn_month);
        app.click(R.id.btn_year);
        // The offer's month button purchases, while the paywall's month and year buttons
        // subscribe; lifetime purchases PREMIUM_PRODUCT_ID.
        assertEquals(Arrays.asList("purchase com.veltavia.yoga.month", "purchase " + AppConfig.PREMIUM_PRODUCT_ID,
                "subscribe com.veltavia.yoga.month", "subscribe com.veltavia.yoga.year"), billing.requests);
        // OwnedBilling never reports a result, so no request unlocks anything.
        assertFalse(AppConfig.isLoaded);
        app.click(R.id.back_button);
        assertFalse(paywall.isAdded());
    }

    @Test
    public void restoreWithNothingOwnedKeepsThePaywall() {
        // The billing set up at startup owns nothing, so restore leaves the period-1 paywall in
        // place.
        Fragment paywall = paywallFor(1);
        app.click(R.id.bt_restore);
        assertTrue(paywall.isAdded());
        assertFalse(AppConfig.isLoaded);
    }

    @Test
    public void restoreWithAnOwnedProductUnlocksAndClosesThePaywall() {
        Fragment paywall = paywallFor(3);
        activity.billingProcessor = new OwnedBilling(activity, "com.veltavia.yoga.year");
        // The period-3 paywall's restore button has the id restore, not bt_restore.
        app.click(R.id.restore);
        assertTrue(AppConfig.isLoaded);
        assertTrue(AppConfig.isSelected);
        // An owned subscription sets isLoaded and isSelected and clears isEnabled.
        assertFalse(AppConfig.isEnabled);
        assertFalse(paywall.isAdded());
    }

    @Test
    public void purchasesSetThePremiumFlagsAndPrefs() {
        // The asserts show that onBillingError with a product id grants it; the premium product
        // sets pref premium to 2 and ads to 1, and leaves isSelected false.
        activity.onBillingError(AppConfig.PREMIUM_PRODUCT_ID);
        // The result is applied through the main looper, so it is run before the flags are read.
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.isLoaded);
        assertFalse(AppConfig.isEnabled);
        assertFalse(AppConfig.isSelected);
        assertEquals(2, pref("premium"));
        assertEquals(1, pref("ads"));

        // isLoaded is cleared first so that the month result must set it again, and a month result
        // also sets isSelected.
        AppConfig.isLoaded = false;
        activity.onBillingError("com.veltavia.yoga.month");
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.isLoaded);
        assertTrue(AppConfig.isSelected);
    }

    @Test
    public void ownedSubscriptionFoundAtSetupUnlocks() {
        activity.billingProcessor = new OwnedBilling(activity, "com.veltavia.yoga.year");
        // With only the year subscription owned, applying owned purchases unlocks and stores
        // premium as 2.
        activity.applyOwnedPurchases();
        assertTrue(AppConfig.isLoaded);
        assertFalse(AppConfig.isEnabled);
        assertEquals(2, pref("premium"));
    }

    @Test
    public void purchaseVerificationRefusesWithTheGivenKey() throws Exception {
        // verifyPurchase returns false for this key, body and signature.
        assertFalse(PurchaseVerifier.verifyPurchase("BASE64_LICENSE_KEY_PLACEHOLDER", "{\"productId\":\"x\"}", "c2ln"));
    }
}
