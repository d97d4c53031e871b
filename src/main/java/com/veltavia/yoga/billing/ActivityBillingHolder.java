/*
 * Pairs a BillingManager with an Activity in two final public fields, set once by the constructor.
 */
package com.veltavia.yoga.billing;

import android.app.Activity;

public final class ActivityBillingHolder {
  public final BillingManager billing;
  public final Activity activity;

  public ActivityBillingHolder(BillingManager billing, Activity activity) {
    this.billing = billing;
    this.activity = activity;
  }
}
