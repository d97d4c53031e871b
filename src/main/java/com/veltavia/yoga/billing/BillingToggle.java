/*
 * Pairs a BillingManager with a boolean flag; both are final and set by the constructor.
 */
package com.veltavia.yoga.billing;

public final class BillingToggle {
  public final BillingManager billing;
  public final boolean enabled;

  public BillingToggle(BillingManager billing, boolean enabled) {
    this.billing = billing;
    this.enabled = enabled;
  }
}
