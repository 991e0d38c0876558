/*
 * Holds the game-specific settings read by the logging and billing code: the default log tag used
 * by Logger, a Base64 public key string, and the in-app product table. Each product entry pairs a
 * game-side SKU with a store-side SKU and a false flag. InAppManager loads the table into its
 * static inAppsList.
 */
package com.pelleto.core.Common;

import com.pelleto.core.InAppManager.InApp;

import java.util.ArrayList;
import java.util.List;

public class GameConfig 
{
	// TODO: for game don't forget to disable logger
	public static final boolean LOGGER_ENABLED = true;
	
    // TODO: for game don't forget to set this tag
	public static final String LoggerTag = "Symbiont2";
	
	/**
	 * Returns a fixed key string; InAppManager's constructor takes a key of this form and hands it
	 * to IabHelper.
	 */
	public static final String getBase64EncodedPublicKey()
	{
		return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	}
   
	/**
	 * Returns a new ArrayList on each call, but InAppManager calls it only once, when its class
	 * loads. Its lookups scan entries in this order and stop at the first entry whose game or
	 * store SKU matches.
	 */
	public static final List<InApp> getInapsList()
	{
		//TODO: add inapps for your app
        List<InApp> inAppsList = new ArrayList<InApp>();

        // The store SKUs of the coffee and tips entries are not in ProcessPurchase's
        // non-consumable list, so buying one consumes it before content is provided.
        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.coffee.1",   "com.velvovo.cleanhorizon.coffee1", false));
        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.coffee.2",   "com.velvovo.cleanhorizon.coffee2", false));
        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.coffee.3",   "com.velvovo.cleanhorizon.coffee3", false));

        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.tips.1",   "com.velvovo.cleanhorizon.tips1", false));            
        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.tips.3",   "com.velvovo.cleanhorizon.tips3", false));            
        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.tips.10",   "com.velvovo.cleanhorizon.tips10", false));   

        // These premium store SKUs are in ProcessPurchase's non-consumable list, so they are
        // provided at once and never consumed.
        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.premium.1",   "com.velvovo.cleanhorizon.premium1", false));     
        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.premium.2",   "com.velvovo.cleanhorizon.premium2", false));     
        inAppsList.add( new InApp( "com.symbiontgames.symbiont2.premium.3",   "com.velvovo.cleanhorizon.premium3", false));  

        return inAppsList;
	}
}
