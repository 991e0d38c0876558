/*
 * Drives InAppManager through Symbiont0 under Robolectric, with the store held in IabHelper's
 * static fields and a shadow that records each call the native game receives. Each test resets the
 * store, launches the activity, acts through the manager and compares the recorded calls and the
 * skus still owned. Purchases go through a real activity result: the manager starts the purchase
 * screen and the test hands a result code back.
 */
package com.pelleto.core.InAppManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.velvovo.cleanhorizon.Symbiont0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest
{
    private ActivityController<Symbiont0> mController;
    private InAppManager mInAppManager;

    @Before
    public void resetStore()
    {
        // Store state is static, so it would survive between tests; resetting also restarts order
        // and token numbering at 1.
        IabHelper.resetStore();
    }

    private void launch()
    {
        mController = Robolectric.buildActivity(Symbiont0.class).setup();
        // Set by the shadow's InitJniBrige, which also clears the recorded calls.
        mInAppManager = ShadowInAppManager.sInAppManager;
    }

    private void buy(String sku, int resultCode)
    {
        assertTrue(mInAppManager.InAppPurchase(sku));
        ShadowActivity activity = shadowOf(mController.get());
        // Feeds the started purchase intent back to the activity with the chosen code; IabHelper
        // turns RESULT_OK into an owned purchase and anything else into a cancel.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, resultCode, new Intent());
    }

    @Test
    public void buyingConsumesConsumablesAndProvidesContent()
    {
        launch();
        buy("com.symbiontgames.symbiont2.coffee.1", Activity.RESULT_OK);
        // Each purchase bumps IabHelper's counter, so coffee gets order.1 and token.1, premium
        // order.2 and token.2.
        buy("com.velvovo.cleanhorizon.premium1", Activity.RESULT_OK);

        assertEquals(Arrays.asList(
                "ProvideContentNative(com.symbiontgames.symbiont2.coffee.1, com.velvovo.cleanhorizon.coffee1, order.1, token.1)",
                "ProvideContentNative(com.symbiontgames.symbiont2.premium.1, com.velvovo.cleanhorizon.premium1, order.2, token.2)"),
                ShadowInAppManager.sReceived);
        // Coffee was consumed after delivery; only the premium item stays owned.
        assertEquals(Collections.singleton("com.velvovo.cleanhorizon.premium1"), IabHelper.sOwned.keySet());
        // Buying a premium item is expected to mark IsPaid in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mController.get()).getBoolean("IsPaid", false));
    }

    @Test
    public void cancelledOrUnknownPurchaseProvidesNothing()
    {
        launch();
        buy("com.symbiontgames.symbiont2.tips.1", Activity.RESULT_CANCELED);

        // An sku with no mapping is refused and no purchase screen is started.
        assertFalse(mInAppManager.InAppPurchase("com.symbiontgames.symbiont2.unknown"));
        assertNull(shadowOf(mController.get()).getNextStartedActivityForResult());
        // The cancel reaches the game with a null sku.
        assertEquals(Arrays.asList("UserCancelledNative(null)"), ShadowInAppManager.sReceived);
        assertTrue(IabHelper.sOwned.isEmpty());
    }

    @Test
    public void pricesComeFromTheStore()
    {
        // Put in the store before launch, because prices are fetched while the activity starts.
        IabHelper.sPrices.put("com.velvovo.cleanhorizon.premium2", "$4.99");
        launch();

        assertEquals("$4.99", mInAppManager.GetPrice("com.velvovo.cleanhorizon.premium2"));
        assertEquals("", mInAppManager.GetPrice("com.symbiontgames.symbiont2.unknown"));
    }

    @Test
    public void restoreProvidesOwnedPurchasesAgain()
    {
        launch();
        // Owned only after launch, so RestorePurchases is what delivers them; premium3 gets
        // order.1 and tips3 order.2.
        IabHelper.own("com.velvovo.cleanhorizon.premium3", "");
        IabHelper.own("com.velvovo.cleanhorizon.tips3", "");

        mInAppManager.RestorePurchases();

        assertEquals(Arrays.asList(
                "ProvideContentNative(com.symbiontgames.symbiont2.tips.3, com.velvovo.cleanhorizon.tips3, order.2, token.2)",
                "ProvideContentNative(com.symbiontgames.symbiont2.premium.3, com.velvovo.cleanhorizon.premium3, order.1, token.1)"),
                ShadowInAppManager.sReceived);
        // Restoring also consumes the tips item, leaving only premium3 owned.
        assertEquals(Collections.singleton("com.velvovo.cleanhorizon.premium3"), IabHelper.sOwned.keySet());
    }

    @Test
    public void skuLookupMapsBothWays()
    {
        launch();
        // Each lookup accepts either the game sku or the market sku; an unknown sku gives "" or
        // null.
        assertEquals("com.velvovo.cleanhorizon.tips10", InAppManager.getInAppSkuMarket("com.symbiontgames.symbiont2.tips.10"));
        assertEquals("com.velvovo.cleanhorizon.tips10", InAppManager.getInAppSkuMarket("com.velvovo.cleanhorizon.tips10"));
        assertEquals("com.symbiontgames.symbiont2.tips.10", InAppManager.getInAppSkuGame("com.velvovo.cleanhorizon.tips10"));
        assertEquals("com.symbiontgames.symbiont2.tips.10", InAppManager.getInAppSkuGame("com.symbiontgames.symbiont2.tips.10"));
        assertEquals("com.velvovo.cleanhorizon.coffee3", InAppManager.getInAppBySku("com.symbiontgames.symbiont2.coffee.3").getSkuMarket());
        assertEquals("com.symbiontgames.symbiont2.coffee.3", InAppManager.getInAppBySku("com.velvovo.cleanhorizon.coffee3").getSkuGame());
        assertEquals("", InAppManager.getInAppSkuMarket("unknown"));
        assertEquals("", InAppManager.getInAppSkuGame("unknown"));
        assertNull(InAppManager.getInAppBySku("unknown"));
    }

    @Test
    public void setupFailureReachesTheGame()
    {
        // Makes startSetup report failure with its unavailable message.
        IabHelper.sBillingAvailable = false;
        launch();

        // The second argument is the IabResult's toString, with its "IabResult: " prefix.
        assertEquals(Arrays.asList("ShowBillingErrorMessageNative(billing.android.error.billing.setup, IabResult: Billing service unavailable on device.)"),
                ShadowInAppManager.sReceived);
    }

    @Test
    public void destroyDisposesTheHelper()
    {
        launch();
        assertTrue(mInAppManager.InAppPurchase("com.symbiontgames.symbiont2.coffee.2"));

        mController.destroy();

        // A purchase is pending here, but after destroy the result is not handled and nothing
        // reaches the game.
        assertFalse(mInAppManager.onActivityResult(InAppManager.RC_REQUEST, Activity.RESULT_OK, new Intent()));
        assertTrue(ShadowInAppManager.sReceived.isEmpty());
    }
}
