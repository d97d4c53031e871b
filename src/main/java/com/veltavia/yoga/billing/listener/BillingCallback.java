package com.veltavia.yoga.billing.listener;

/**
 * onRetryNeeded fires once the billing setup completes, and from the second recorded purchase
 * failure onward.
 */
public interface BillingCallback {
    void onBillingError(String productId);

    void onRetryNeeded();
}
