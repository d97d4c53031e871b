package com.veltavia.yoga.billing.product;

/**
 * Price details of one product, as a product query returns them: the formatted price, the text
 * shown on the paywalls and the numeric price (the yearly one is divided by 12 for a monthly figure).
 */
public class ProductInfo {
    public String price;
    public String priceText;
    public double priceValue;
}
