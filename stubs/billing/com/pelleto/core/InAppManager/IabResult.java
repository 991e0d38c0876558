/*
 * Billing stand-in: the outcome of a call to the stand-in IabHelper, success or failure with a message.
 */
package com.pelleto.core.InAppManager;

public class IabResult
{
    private final boolean mSuccess;
    private final String mMessage;

    public IabResult(boolean success, String message)
    {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess()
    {
        return mSuccess;
    }

    public boolean isFailure()
    {
        return !mSuccess;
    }

    /**
     * Gives the bare message, without the response code the Play helper's IabResult appends.
     */
    public String toString()
    {
        return "IabResult: " + mMessage;
    }
}
