/*
 * Pairs a BillingManager with a boolean flag in two final public fields set by the constructor.
 */
package com.veltavia.yoga.billing;

public final class BooleanBillingHolder {
  public final BillingManager billing;
  public final boolean enabled;

  public BooleanBillingHolder(BillingManager billing, boolean enabled) {
    this.billing = billing;
    this.enabled = enabled;
  }
}
