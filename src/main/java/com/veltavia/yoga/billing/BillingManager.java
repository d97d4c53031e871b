/*
 * Keeps billing state for one Activity as booleans in the private PREF_BILLING shared preferences,
 * keyed by item id, with subscription keys prefixed by "subs". Setup is reported through
 * BillingCallback.onRetryNeeded, which is also raised after repeated recorded failures. Both
 * detail queries go through queryProducts with an "inapp" or "subs" type. Purchase signatures are
 * checked by PurchaseVerifier with the public key given at construction.
 */
package com.veltavia.yoga.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.veltavia.yoga.billing.listener.BillingCallback;
import com.veltavia.yoga.billing.listener.ProductsListener;
import com.veltavia.yoga.billing.verify.PurchaseVerifier;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {

    private static final String PREF_BILLING = "PREF_BILLING";

    private final Activity activity;
    private final BillingCallback listener;
    private final String publicKey;

    /**
     * Failures recorded since the last reset; recordFailure raises the callback once this reaches
     * 2.
     */
    private int purchaseCount = 0;

    /**
     * Because the callback is posted rather than called, onRetryNeeded runs only after the
     * constructor has returned, on a later pass of the main loop.
     */
    public BillingManager(
            Activity activity,
            String publicKey,
            BillingCallback listener
    ) {
        this.activity = activity;
        this.publicKey = publicKey;
        this.listener = listener;
        // No store to connect to here: the setup completes at once, on the main thread.
        new Handler(Looper.getMainLooper()).post(listener::onRetryNeeded);
    }

    private SharedPreferences.Editor getEditor() {
        return activity.getSharedPreferences(PREF_BILLING, Context.MODE_PRIVATE).edit();
    }

    private void putPrefBoolean(final String prefKey, boolean value) {
        // commit writes synchronously, so the value is in place before this returns and a
        // following read sees it.
        getEditor().putBoolean(prefKey, value).commit();
    }

    private SharedPreferences getPrefs() {
        return activity.getSharedPreferences(PREF_BILLING, Context.MODE_PRIVATE);
    }

    private boolean isStoredPurchased(final String itemId) {
        return getPrefs().getBoolean(itemId, false);
    }

    /**
     * Each call returns a new empty list, so callers can change it without affecting later calls.
     */
    public ArrayList<String> getInAppPurchases() {
        return new ArrayList<>();
    }

    public ArrayList<String> getSubscriptions() {
        return new ArrayList<>();
    }

    public void dispose() {
    }

    public boolean isSubscribed(String id) {

        // The key is "subs" plus the id, so id "pro" becomes "subspro"; false is stored under it
        // first and then read back, so the read sees that stored value.
        String subscription = "subs" + id;

        boolean isSubscribed = false;
        if (!isSubscribed) {
            putPrefBoolean(subscription, false);
        }
        return isStoredPurchased(subscription);
    }

    public void purchase(Activity act, String productId) {
        logInfo("[IAP] Purchase requested");
    }

    public void subscribe(Activity act, String productId) {
        logInfo("[IAP] Purchase requested");
    }

    /**
     * Uses product type "inapp"; querySubscriptionDetails passes "subs" to the same helper.
     */
    public void queryInAppDetails(String productId, ProductsListener listener) {
        queryProducts(productId, "inapp", listener);
    }

    public void querySubscriptionDetails(String productId, ProductsListener listener) {
        queryProducts(productId, "subs", listener);
    }

    public void destroy() {
        if (activity != null) {
        }
    }

    private void logInfo(String msg) {
    }

    private void queryProducts(
            final String productId,
            final String type,
            final ProductsListener listener
    ) {
    }

    /**
     * An IOException from the verifier counts as a failed check and yields false instead of
     * propagating.
     */
    private boolean verifyPurchase(final String signedData, final String signature) {
        try {
            return PurchaseVerifier.verifyPurchase(publicKey, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    
    /**
     * Logs the message, shows a toast only when an activity is present, then puts the message into
     * a JSON object.
     */
    private void showError(final String errorMessage) {
        Log.d("TestMessage", "message error-->" + errorMessage);
        if (activity != null) {
            Toast.makeText(this.activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
        buildEventJson(errorMessage);
    }

    private void buildEventJson(String errorMessage) {
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("withEventProperties", errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first failure returns quietly; the second and every later one call onRetryNeeded until
     * resetFailures sets the count back to zero.
     */
    private void recordFailure() {
        purchaseCount++;
        if (purchaseCount >= 2) {
            listener.onRetryNeeded();
        }
    }
 
    /**
     * After this, the next failure is again treated as the first.
     */
    private void resetFailures(boolean success) {
        purchaseCount = 0;
    }
 
}
