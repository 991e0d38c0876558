/*
 * Holds one store item under two skus, the game's and the store's, with a consumable flag and a
 * price that can be set later.
 */
package com.pelleto.core.InAppManager;

public class InApp
{
    private final String mSkuGame;
    private final String mSkuMarket;
    private final boolean mConsumable;
    /**
     * Starts empty, not null, so getPrice gives "" until setPrice runs.
     */
    private String mPrice = "";

    public InApp(String skuGame, String skuMarket, boolean consumable)
    {
        mSkuGame = skuGame;
        mSkuMarket = skuMarket;
        mConsumable = consumable;
    }

    public String getSkuGame()
    {
        return mSkuGame;
    }

    public String getSkuMarket()
    {
        return mSkuMarket;
    }

    public String getPrice()
    {
        return mPrice;
    }

    public void setPrice(String price)
    {
        mPrice = price;
    }
}
