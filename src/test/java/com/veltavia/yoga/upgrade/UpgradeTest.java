package com.veltavia.yoga.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.veltavia.yoga.MainYoga_new;
import com.veltavia.yoga.R;
import com.veltavia.yoga.billing.BillingManager;
import com.veltavia.yoga.billing.verify.PurchaseVerifier;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.nutrition.NutritionPlansFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        final List<String> owned;
        final List<String> requests = new ArrayList<>();

        OwnedBilling(MainYoga_new activity, String... owned) {
            super(activity, "key", activity);
            this.owned = Arrays.asList(owned);
        }

        @Override public ArrayList<String> getInAppPurchases() {
            return owned.contains(AppConfig.PREMIUM_PRODUCT_ID) ? new ArrayList<>(Arrays.asList(AppConfig.PREMIUM_PRODUCT_ID)) : new ArrayList<>();
        }

        @Override public ArrayList<String> getSubscriptions() {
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

    private MainYoga_new activity;

    @Before
    public void startApp() {
        AppConfig.isLoaded = false;
        AppConfig.isEnabled = true;
        AppConfig.isSelected = false;
        AppConfig.subscriptionPeriod = -1;
        MainYoga_new.billingReady = false;
        activity = Robolectric.buildActivity(MainYoga_new.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private <T extends Fragment> T open(T fragment, String name) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).addToBackStack(name).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Past the 600 ms in which DebouncedClickListener drops a click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return fragment;
    }

    private int pref(String key) {
        return activity.getSharedPreferences("my_body_yoga", Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void billingSetupAtStartReadsRemoteConfigAndShowsTheUpgradeOffer() {
        assertEquals(4, AppConfig.subscriptionPeriod);
        assertTrue(MainYoga_new.billingReady);
        assertFalse(AppConfig.isLoaded);
        assertTrue(activity.getSupportFragmentManager().getFragments().toString(), anyShown(RedesigneSubscribe.class));
    }

    private boolean anyShown(Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return true;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return true;
        }
        return false;
    }

    @Test
    public void lockedNutritionDayOpensThePaywallTheRemotePeriodSelects() {
        NutritionPlansFragment plans = open(new NutritionPlansFragment(), "plans");
        int[] periods = {4, 3, 1};
        Class<?>[] expected = {SubscribeFragment.class, SubscriptionFragment.class, DifficultySubscribeFragment.class};
        for (int i = 0; i < periods.length; i++) {
            AppConfig.subscriptionPeriod = periods[i];
            plans.onMoreClick();
            ShadowLooper.idleMainLooper();
            assertTrue(expected[i].getSimpleName(), anyShown(expected[i]));
        }
        Fragment single = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DifficultySubscribeFragment).findFirst().get();
        assertEquals("com.veltavia.yoga.month", single.getArguments().getString("typeSubscribe"));
    }

    @Test
    public void buyButtonsAskBillingAndNothingCompletes() {
        OwnedBilling billing = new OwnedBilling(activity);
        activity.billingProcessor = billing;
        SubscribeFragment paywall = open(new SubscribeFragment(), "frag_subscribe");
        paywall.getView().findViewById(R.id.btn_lifetime).performClick();
        paywall.getView().findViewById(R.id.btn_month).performClick();
        paywall.getView().findViewById(R.id.btn_year).performClick();
        assertEquals(Arrays.asList("purchase " + AppConfig.PREMIUM_PRODUCT_ID, "subscribe com.veltavia.yoga.month",
                "subscribe com.veltavia.yoga.year"), billing.requests);
        assertFalse(AppConfig.isLoaded);

        RedesigneSubscribe offer = open(RedesigneSubscribe.newInstance(true), "frag_upgrade");
        offer.getView().findViewById(R.id.buyMonth).performClick();
        assertEquals("purchase com.veltavia.yoga.month", billing.requests.get(3));
        offer.getView().findViewById(R.id.toBack).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(offer.getView());
    }

    @Test
    public void restoreWithNothingOwnedKeepsThePaywall() {
        DifficultySubscribeFragment paywall = new DifficultySubscribeFragment();
        Bundle args = new Bundle();
        args.putString("typeSubscribe", "com.veltavia.yoga.month");
        paywall.setArguments(args);
        open(paywall, "frag_dificulty");
        paywall.getView().findViewById(R.id.bt_restore).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(paywall.isAdded());
        assertFalse(AppConfig.isLoaded);
    }

    @Test
    public void restoreWithAnOwnedProductUnlocksAndClosesEachPaywall() {
        activity.billingProcessor = new OwnedBilling(activity, "com.veltavia.yoga.year");
        SubscriptionFragment paywall = open(new SubscriptionFragment(), "frag_dificulty");
        paywall.getView().findViewById(R.id.restore).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.isLoaded);
        assertTrue(AppConfig.isSelected);
        assertFalse(AppConfig.isEnabled);
        assertFalse(paywall.isAdded());
    }

    @Test
    public void purchasesSetThePremiumFlagsAndPrefs() {
        activity.onBillingError(AppConfig.PREMIUM_PRODUCT_ID);
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.isLoaded);
        assertFalse(AppConfig.isEnabled);
        assertFalse(AppConfig.isSelected);
        assertEquals(2, pref("premium"));
        assertEquals(1, pref("ads"));

        AppConfig.isLoaded = false;
        activity.onBillingError("com.veltavia.yoga.month");
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.isLoaded);
        assertTrue(AppConfig.isSelected);
    }

    @Test
    public void ownedSubscriptionFoundAtSetupUnlocks() {
        activity.billingProcessor = new OwnedBilling(activity, "com.veltavia.yoga.year");
        activity.applyOwnedPurchases();
        assertTrue(AppConfig.isLoaded);
        assertFalse(AppConfig.isEnabled);
        assertEquals(2, pref("premium"));
    }

    @Test
    public void purchaseVerificationRefusesWithTheGivenKey() throws Exception {
        assertFalse(PurchaseVerifier.verifyPurchase("BASE64_LICENSE_KEY_PLACEHOLDER", "{\"productId\":\"x\"}", "c2ln"));
    }
}
