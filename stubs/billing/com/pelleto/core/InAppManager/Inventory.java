/*
 * Billing stand-in: what a query of the stand-in store answers, the purchases owned and the
 * details of the skus asked for.
 */
package com.pelleto.core.InAppManager;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
    final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku)
    {
        return mPurchaseMap.get(sku);
    }
}
