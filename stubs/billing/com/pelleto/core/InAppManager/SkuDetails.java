/*
 * Billing stand-in: the price that the stand-in store gives a sku.
 */
package com.pelleto.core.InAppManager;

public class SkuDetails
{
    private final String mSku;
    private final String mPrice;

    public SkuDetails(String sku, String price)
    {
        mSku = sku;
        mPrice = price;
    }

    public String getSku()
    {
        return mSku;
    }

    public String getPrice()
    {
        return mPrice;
    }
}
