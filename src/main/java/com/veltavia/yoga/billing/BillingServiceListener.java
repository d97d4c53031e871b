/*
 * Holds a package-visible BillingManager reference that is set once by the constructor.
 */
package com.veltavia.yoga.billing;

class BillingServiceListener {
    final BillingManager billing;

    BillingServiceListener(BillingManager billing) {
        this.billing = billing;
    }

    public void onBillingServiceDisconnected() {
    }
}
