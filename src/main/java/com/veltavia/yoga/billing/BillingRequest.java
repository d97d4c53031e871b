/*
 * Carries a BillingManager and an Activity together in two final fields fixed at construction.
 */
package com.veltavia.yoga.billing;

import android.app.Activity;

public final class BillingRequest {
  public final BillingManager billing;
  public final Activity activity;

  public BillingRequest(BillingManager billing, Activity activity) {
    this.billing = billing;
    this.activity = activity;
  }
}
