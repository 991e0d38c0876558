/*
 * Checks that starting Symbiont0 sets up billing and loads store prices, with nothing reported to
 * the game.
 */
package com.velvovo.cleanhorizon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelleto.core.InAppManager.IabHelper;
import com.pelleto.core.InAppManager.ShadowInAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Symbiont0Test
{
    @Test
    public void startSetsUpBillingAndFetchesPrices()
    {
        IabHelper.resetStore();
        // Put before setup, because prices are read from the store while the activity starts.
        IabHelper.sPrices.put("com.velvovo.cleanhorizon.coffee1", "$0.99");

        Robolectric.buildActivity(Symbiont0.class).setup();

        assertEquals("$0.99", ShadowInAppManager.sInAppManager.GetPrice("com.symbiontgames.symbiont2.coffee.1"));
        assertTrue(ShadowInAppManager.sReceived.isEmpty());
    }
}
