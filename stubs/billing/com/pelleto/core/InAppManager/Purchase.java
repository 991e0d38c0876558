/*
 * Billing stand-in: a purchase owned in the stand-in store of IabHelper.
 */
package com.pelleto.core.InAppManager;

public class Purchase
{
    private final String mSku;
    private final String mOrderId;
    private final String mToken;
    private final String mDeveloperPayload;

    /**
     * Takes fields directly; the Play helper's Purchase parses them from purchase JSON.
     */
    public Purchase(String sku, String orderId, String token, String developerPayload)
    {
        mSku = sku;
        mOrderId = orderId;
        mToken = token;
        mDeveloperPayload = developerPayload;
    }

    public String getSku()
    {
        return mSku;
    }

    public String getOrderId()
    {
        return mOrderId;
    }

    public String getToken()
    {
        return mToken;
    }

    public String getDeveloperPayload()
    {
        return mDeveloperPayload;
    }
}
