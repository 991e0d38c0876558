/*
 * Billing stand-in: takes the place of the Google Play In-app Billing v3 helper, whose billing
 * service is not rebuilt here. The store it stands for is static state that only tests set or
 * clear: whether billing is available, a price for each market sku and the purchases owned.
 * It answers unpaid: only a purchase screen that returns RESULT_OK buys. Listeners are called at once.
 */
package com.pelleto.core.InAppManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper
{
    public static boolean sBillingAvailable = true;
    public static final Map<String, String> sPrices = new HashMap<String, String>();
    public static final Map<String, Purchase> sOwned = new HashMap<String, Purchase>();
    private static int sLastOrder = 0;

    boolean mSetupDone = false;
    private int mRequestCode;
    private String mPurchaseSku;
    private String mExtraData;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception
    {
    }

    public static void resetStore()
    {
        sBillingAvailable = true;
        sPrices.clear();
        sOwned.clear();
        sLastOrder = 0;
    }

    public static Purchase own(String sku, String developerPayload)
    {
        sLastOrder++;
        Purchase purchase = new Purchase(sku, "order." + sLastOrder, "token." + sLastOrder, developerPayload);
        sOwned.put(sku, purchase);
        return purchase;
    }

    /**
     * Keeps neither argument; the Play billing helper keeps the key to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey)
    {
    }

    public void enableDebugLogging(boolean enable)
    {
    }

    public void startSetup(OnIabSetupFinishedListener listener)
    {
        mSetupDone = sBillingAvailable;
        listener.onIabSetupFinished(new IabResult(mSetupDone, mSetupDone ? "Setup successful." : "Billing service unavailable on device."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
    {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus, QueryInventoryFinishedListener listener)
    {
        Inventory inventory = new Inventory();
        inventory.mPurchaseMap.putAll(sOwned);
        for (int i = 0; querySkuDetails && i < moreItemSkus.size(); i++)
        {
            String sku = moreItemSkus.get(i);
            if (sPrices.containsKey(sku))
                inventory.mSkuMap.put(sku, new SkuDetails(sku, sPrices.get(sku)));
        }
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
    }

    /**
     * No setup check and no store buy intent: this starts a plain intent carrying the sku, while
     * the Play billing helper asks the billing service for a buy intent and launches it as an
     * IntentSender.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
    {
        mRequestCode = requestCode;
        mPurchaseSku = sku;
        mPurchaseListener = listener;
        mExtraData = extraData;
        act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Ignores data; the Play billing helper reads the purchase data and its signature from it.
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        if (resultCode == Activity.RESULT_OK)
            mPurchaseListener.onIabPurchaseFinished(new IabResult(true, "Success"), own(mPurchaseSku, mExtraData));
        else
            mPurchaseListener.onIabPurchaseFinished(new IabResult(false, "User canceled"), null);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException
    {
        sOwned.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(true, "Successful consume of sku " + purchase.getSku()));
    }

    public void dispose() throws IabAsyncInProgressException
    {
        mSetupDone = false;
        mPurchaseListener = null;
    }
}
