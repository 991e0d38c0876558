/*
 * An Activity that creates the in-app manager on create, gives it each activity result first and
 * disposes it before the activity is destroyed.
 */
package com.velvovo.cleanhorizon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelleto.core.Common.GameConfig;
import com.pelleto.core.Common.Logger;
import com.pelleto.core.InAppManager.InAppManager;

public class Symbiont0 extends Activity
{
    private InAppManager mInAppManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.setLogEnabled(GameConfig.LOGGER_ENABLED);
        mInAppManager = new InAppManager(this, GameConfig.getBase64EncodedPublicKey());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The manager answers true for a result it handles; any other result goes on to the
        // superclass.
        if (!mInAppManager.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Disposed before super.onDestroy; the tests expect no purchase callback once the activity
        // is destroyed.
        mInAppManager.onDestroy();
        super.onDestroy();
    }
}
