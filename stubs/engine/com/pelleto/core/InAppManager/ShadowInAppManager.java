/*
 * Engine stand-in: the game's native engine is not rebuilt, so this Robolectric shadow gives
 * InAppManager's four native methods. InitJniBrige keeps the InAppManager, as the engine does,
 * and starts a new record; the other three record, in order, what the game received.
 */
package com.pelleto.core.InAppManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(InAppManager.class)
public class ShadowInAppManager
{
    public static InAppManager sInAppManager;
    public static final List<String> sReceived = new ArrayList<String>();

    @RealObject
    private InAppManager mRealObject;

    @Implementation
    protected void InitJniBrige()
    {
        sInAppManager = mRealObject;
        sReceived.clear();
    }

    @Implementation
    protected void ProvideContentNative(String skuGame, String skuMarket, String orderId, String token)
    {
        sReceived.add("ProvideContentNative(" + skuGame + ", " + skuMarket + ", " + orderId + ", " + token + ")");
    }

    @Implementation
    protected void ShowBillingErrorMessageNative(String message, String args)
    {
        sReceived.add("ShowBillingErrorMessageNative(" + message + ", " + args + ")");
    }

    @Implementation
    protected void UserCancelledNative(String sku)
    {
        sReceived.add("UserCancelledNative(" + sku + ")");
    }
}
