/*
 * Drives Android in-app billing through IabHelper and reports every outcome to native code through
 * JNI methods. The constructor binds the JNI bridge, creates the helper and starts setup. On
 * success it queries owned purchases, runs each one through ProcessPurchase, and then runs a
 * second query that writes prices into the shared static product list. A purchase started by
 * InAppPurchase comes back through onActivityResult to the purchase listener. That listener either
 * consumes the item and provides content once consumption succeeds, or, for listed premium SKUs,
 * provides content at once. The listeners stop once onDestroy has cleared mHelper, except that a
 * failed setup still reports its error.
 */
package com.pelleto.core.InAppManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelleto.core.Common.GameConfig;
import com.pelleto.core.Common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InAppManager 
{
    private final String TAG = "InAppManager";

    /**
     * Accepts either kind of SKU: for an entry (g, m), passing g or m both return m. It returns an
     * empty string when no entry matches, and a null argument never matches.
     */
    public static String getInAppSkuMarket(String skuGame)
    {
        String skuMarket = "";
        for(int i=0; i<inAppsList.size(); i++)
        {
            InApp inApp = inAppsList.get(i);
            if( inApp.getSkuGame().equals(skuGame) ||
                inApp.getSkuMarket().equals(skuGame) )
            {
                skuMarket = inApp.getSkuMarket();
                break;
            }
        }
        return skuMarket;
    }

    /**
     * Mirror of getInAppSkuMarket: for an entry (g, m), passing g or m both return g, and no match
     * gives an empty string. ProvideContent uses it to turn a purchased store SKU into the game
     * SKU that native code receives.
     */
    public static String getInAppSkuGame(String skuMarket)
    {
        String skuGame = "";
        for(int i=0; i<inAppsList.size(); i++)
        {
            InApp inApp = inAppsList.get(i);
            if( inApp.getSkuMarket().equals(skuMarket) ||
                inApp.getSkuGame().equals(skuMarket) )
            {
                skuGame = inApp.getSkuGame();
                break;
            }
        }
        return skuGame;
    }

    /**
     * Returns the entry itself, or null when no game or store SKU matches. ProcessPurchase and
     * InAppPurchase test for null, while GetPrice and the price listener end up in their catch
     * blocks.
     */
    public static InApp getInAppBySku(String sku)
    {
        InApp inApp = null;
        for(int i=0; i<inAppsList.size(); i++)
        {
            inApp = inAppsList.get(i);
            if( inApp.getSkuMarket().equals(sku) ||
                inApp.getSkuGame().equals(sku))
            {
                return inApp;
            }
        }
        return null;
    }

    // The helper object
    private IabHelper mHelper;

    /**
     * Cast to Activity in RestorePurchases and InAppPurchase, so the context passed to the
     * constructor must be an Activity for those calls to work.
     */
    private Context mContext;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    /**
     * Static and shared by every instance. It is built once at class load and afterwards changed
     * only through setPrice in mGotPricesListener.
     */
    public static final List<InApp> inAppsList = GameConfig.getInapsList();

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Logger.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) 
            {
                return;
            }

            // Any failure, including a user cancel, goes to UserCancelledNative. The SKU is passed
            // when the helper supplied a Purchase and null otherwise, so native code must accept a
            // null SKU.
            if (result.isFailure()) 
            {
                Logger.d(TAG, "Purchase failed or cancelled, let's make callback anyway, game logics rely on it");
                if(purchase==null)
                {
                    UserCancelledNative(null);                	
                }
                else
                {
                    UserCancelledNative(purchase.getSku());
                }
                return;
            }

            if (!verifyDeveloperPayload(purchase)) 
            {
                ShowMessage("billing.android.error.bad.payload", "");
                return;
            }

            Logger.d(TAG, "Purchase successful.");
            ProcessPurchase(purchase);
        }
    };

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            Logger.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null)
                return;

            // Is it a failure?
            if (result.isFailure())
            {
            	ShowMessage("billing.android.error.inventy.query", result.toString());
                return;
            }

            Logger.d(TAG, "Query inventory was successful.");
            // Check for items we own. Notice that for each purchase, we check
            // the developer payload to see if it's correct!
            for(int i=0; i< inAppsList.size(); i++)
            {
                InApp inApp = inAppsList.get(i);
                Logger.d(TAG, "Processing: " + inApp.getSkuMarket());
                Purchase purchase = inventory.getPurchase(inApp.getSkuMarket());
                if ((purchase != null) && verifyDeveloperPayload(purchase))
                {
                    ProcessPurchase(purchase);
                }
            }
            
            Logger.d(TAG, "Initial inventory query finished;.");

            // Prices are fetched only after the owned-purchase pass, as a second async query, and
            // this runs even when nothing is owned.
            CheckPrices();
        }
    };
    
    IabHelper.QueryInventoryFinishedListener mGotPricesListener = new IabHelper.QueryInventoryFinishedListener()
    {
    	public void onQueryInventoryFinished(IabResult result, Inventory inventory)
    	{
    		// Have we been disposed of in the meantime? If so, quit.
    		if (mHelper == null)
    			return;
    		
    		// Is it a failure?
    		if (result.isFailure())
    			{
    			Logger.e(TAG, "Can't get inventory for prices");
    			return;
    			}
    		
    		if( inventory == null ) 	    	
    			return;

    		try
            {
                // Reads inventory.mSkuMap directly, maps each detail's SKU back to its InApp and
                // stores the price string there. A SKU that is not configured gives a null InApp,
                // and the exception that follows ends the loop in the catch block, leaving the
                // remaining prices unset.
                for (Map.Entry<String, SkuDetails> entry : inventory.mSkuMap.entrySet())
                {
                    SkuDetails value = entry.getValue();
                    InApp inApp = getInAppBySku(value.getSku());
                    String currentPrice = value.getPrice();

                    Logger.d(TAG, "key: " + inApp.getSkuMarket() + " value: " + currentPrice);
                    inApp.setPrice(currentPrice);
                }
	    		Logger.d(TAG, "mGotPricesListener query finished;.");
	    	}
    		catch(Exception ex)
            {
                Logger.e(TAG, ex);
            }
		}
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
        public void onConsumeFinished(Purchase purchase, IabResult result)
        {
            Logger.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) 
                return;

            // Content is provided only after a successful consume. On failure the item stays
            // owned, so the next inventory query runs it through ProcessPurchase again.
            if (result.isSuccess())
            {
                Logger.d(TAG, "Consumption successful. Provisioning.");

                ProvideContent(purchase);
            }
            else
            {
            	ShowMessage("billing.android.error.consume.fail", result.toString());
            }

            Logger.d(TAG, "End consumption flow.");
        }
    };

    /**
     * SKUs that are not configured are reported to native code and are neither consumed nor
     * provided.
     */
    void ProcessPurchase(Purchase purchase)
    {
        InApp inApp = getInAppBySku(purchase.getSku());
        if(inApp==null)
        {
            ShowMessage("billing.android.error.unknown.sku", purchase.getSku());
        }
        else
        {
            // Known SKUs are consumable by default, while the hard-coded store SKUs below are
            // permanent and skip consumption.
            boolean consume = true;

            //TODO: add here skus which are not consumables
            if(
                //Symbiont2
                purchase.getSku().equals("com.questbook.simbiont.premium1") ||
                purchase.getSku().equals("com.questbook.simbiont.premium2") ||
                purchase.getSku().equals("com.questbook.simbiont.premium3") ||

                //Clean Horizon
                purchase.getSku().equals("com.velvovo.cleanhorizon.premium1") ||
                purchase.getSku().equals("com.velvovo.cleanhorizon.premium2") ||
                purchase.getSku().equals("com.velvovo.cleanhorizon.premium3") ||

                //Symbiont3
                purchase.getSku().equals("com.symbiontgames.symbiont3.premium.1") ||
                purchase.getSku().equals("com.symbiontgames.symbiont3.premium.2") ||
                purchase.getSku().equals("com.symbiontgames.symbiont3.premium.3"))
            {
                consume = false;
            }
            Logger.d(TAG, "purchased, sku: " + purchase.getSku() + ", consume: " + consume);
            if (consume)
            {
                Logger.d(TAG, "Starting consumption");
                try
                {
                    // Consumption is asynchronous, and content comes later from
                    // mConsumeFinishedListener. If another async operation is already running, the
                    // exception is only printed, so this purchase is neither consumed nor provided
                    // in this pass.
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
                catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
                catch(Exception ex) {
                    Logger.e(ex);
                }
            }
            else
            {
                ProvideContent(purchase);
            }
        }
    }

    /**
     * message is a key such as billing.android.error.consume.fail, and args carries detail text,
     * often the IabResult string or an empty string.
     */
    private void ShowMessage(String message, String args)
    {
        Logger.d(TAG, "ShowMessage: " + message + " " + (args != null ? args : ""));
        ShowBillingErrorMessageNative(message, args);
    }

    private void ProvideContent(Purchase purchase)
    {
    	String sku = purchase.getSku();
		Logger.d(TAG, "PURCHASE SUCCESSFULL: " + sku);
		// The game SKU is looked up from the store SKU and is an empty string if that store SKU is
		// not configured.
		ProvideContentNative( getInAppSkuGame(sku),
                              purchase.getSku(),
				              purchase.getOrderId(),
				              purchase.getToken());

       //TODO: save it somewhere (for example in you splash activity)
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsPaid", true);
        editor.commit();
    }

    /**
     * Called first in the constructor, before any billing callback can reach the other native
     * methods.
     */
    public native void InitJniBrige();

    public native void ProvideContentNative(String skuGame, String skuMarket, String orderId, String token);

    public native void ShowBillingErrorMessageNative(String message, String args);

    public native void UserCancelledNative(String sku);

    private String mPackageName;
    private String mBase64EncodedPublicKey;

    /**
     * Requests product details for every configured store SKU, with an empty second SKU list. It
     * does nothing when setup has not finished, and results arrive in mGotPricesListener.
     */
    public void CheckPrices()
    {
    	List<String> skusList = new ArrayList<String>();
    	List<String> moreSkus = new ArrayList<String>();    	
    	
        for(int i=0; i< inAppsList.size(); i++)
        {
            InApp inApp = inAppsList.get(i);
            skusList.add(inApp.getSkuMarket());
        }

        try
        {
        	if (mHelper.mSetupDone)
                mHelper.queryInventoryAsync( true, skusList, moreSkus, mGotPricesListener );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a game or store SKU and returns the price last stored by mGotPricesListener. An
     * unknown SKU raises an exception inside the try block, which is logged, and the method
     * returns an empty string.
     */
    public String GetPrice(String skuGame)
    {
        String price = "";
        try
        {
            InApp inApp = getInAppBySku(skuGame);
            price = inApp.getPrice();
            return price;
        }
        catch(Exception ex)
        {
            Logger.e(ex);
        }

        return price;
    }

    /**
     * Runs the owned-purchase query on the UI thread of the Activity held in mContext. Results go
     * through mGotInventoryListener, which refreshes prices afterwards.
     */
    public void RestorePurchases()
    {
        Logger.d(TAG, "RestorePurchases");
        Activity activity = (Activity)mContext;
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (mHelper.mSetupDone)
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public InAppManager(Context context, String base64EncodedPublicKey)
    {
        // The JNI bridge is bound before the helper exists, so native methods are ready by the
        // time setup callbacks fire.
        this.InitJniBrige();

        mPackageName = context.getPackageName();
        mBase64EncodedPublicKey = base64EncodedPublicKey;
        mContext = context;

        // Create the helper, passing it our context and the public key to verify signatures with
        Logger.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(mContext, mBase64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Logger.d(TAG, "Starting setup.");
        // Setup is asynchronous, and its listener starts the same owned-purchase query that
        // RestorePurchases runs.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                Logger.d(TAG, "Setup finished.");

                // On failure the error goes to native code and no inventory or price query is
                // started from here.
                if (!result.isSuccess())
                {
                    ShowMessage("billing.android.error.billing.setup", result.toString());
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Logger.d(TAG, "Setup successful. Querying inventory.");

                try
                {
                    if(mHelper.mSetupDone)
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts a game or store SKU. It returns false if the SKU is not configured or launching
     * throws. True only means the flow started, and the outcome arrives in
     * mPurchaseFinishedListener.
     */
    public boolean InAppPurchase(String sku)
    {
        Logger.d(TAG, "Launching purchase flow for: " + sku);

        boolean result = true;
        if(getInAppBySku(sku)==null)
        {
            Logger.e(TAG, "Developer error: Can't find sku in the mInApps: " + sku);
            result = false;
        }
        else
        {
            String payload = "";
            InApp app = getInAppBySku(sku);
            String skuMarket = app.getSkuMarket();

            try
            {
                // RC_REQUEST tags the launched request, so the result must come back through
                // onActivityResult to reach the helper.
                mHelper.launchPurchaseFlow((Activity)mContext, skuMarket, RC_REQUEST, mPurchaseFinishedListener, payload);
            }
            catch(Exception ex)
            {
                Logger.e(TAG, "something gone wrong!");
                ex.printStackTrace();
                result = false;
            }
        }
        return result;
    }
    

    /**
     * Must be called from the host Activity's onActivityResult. It returns true only when the
     * helper handled the result, and false leaves handling to the caller, including after
     * onDestroy.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean result = false;
        Logger.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return result;

        // Pass on the activity result to the helper for handling
        if (mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            Logger.d(TAG, "onActivityResult handled by IABUtil.");
            result = true;
        }
        return result;
    }

    /**
     * Reads the payload but accepts every purchase, so both callers go straight on to
     * ProcessPurchase.
     */
    boolean verifyDeveloperPayload(Purchase p)
    {
        p.getDeveloperPayload();
        //TODO: empty skus can be added
        return true;
    }

    /**
     * After this runs mHelper is null, so pending listeners quit and onActivityResult returns
     * false. mHelper is cleared even when dispose throws.
     */
    public void onDestroy()
    {
        Logger.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            try
            {
                mHelper.dispose();
            }
            catch (IabHelper.IabAsyncInProgressException e)
            {
                e.printStackTrace();
            }
            catch(Exception ex) {
                Logger.e(ex);
            }
            mHelper = null;
        }
    }
}
