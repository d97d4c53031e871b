/*
 * Pairs a BillingManager with a ProductsListener in two final public fields, assigned once by the
 * constructor without null checks.
 */
package com.veltavia.yoga.billing;

import com.veltavia.yoga.billing.listener.ProductsListener;

public final class BillingListenerHolder {
  public final BillingManager billing;
  public final ProductsListener listener;

  public BillingListenerHolder(BillingManager billing, ProductsListener listener) {
    this.billing = billing;
    this.listener = listener;
  }
}
