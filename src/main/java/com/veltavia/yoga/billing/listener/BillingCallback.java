package com.veltavia.yoga.billing.listener;

/**
 * onRetryNeeded fires from the second recorded purchase failure onward.
 */
public interface BillingCallback {
    void onError(String errorMessage);

    void onRetryNeeded();
}
