/*
 * Callback that receives a ProductInfo describing an updated purchase.
 */
package com.veltavia.yoga.billing.listener;

import com.veltavia.yoga.billing.product.ProductInfo;

public interface ProductsListener {
    void onPurchaseUpdated(ProductInfo purchaseResult);
}
