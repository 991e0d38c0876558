/*
 * Checks that Logger writes under GameConfig.LoggerTag only while enabled, and at which level each
 * call logs.
 */
package com.pelleto.core.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest
{
    @Test
    public void logsUnderTheTagOnlyWhenEnabled()
    {
        // While disabled, neither d nor e leaves an entry under the tag.
        Logger.setLogEnabled(false);
        Logger.d("hidden");
        Logger.e("hidden");
        assertTrue(ShadowLog.getLogsForTag(GameConfig.LoggerTag).isEmpty());

        Logger.setLogEnabled(true);
        Logger.d("debug");
        // The tag is passed here explicitly; the other calls log under it without being given one.
        Logger.w(GameConfig.LoggerTag, "warning");
        Logger.e("error");
        Logger.e(new Exception("failure"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(GameConfig.LoggerTag);
        // Four entries, in call order: debug, warning, error and the exception.
        assertEquals(4, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("debug", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals(Log.ERROR, logs.get(2).type);
        assertEquals("error", logs.get(2).msg);
        assertEquals(Log.ERROR, logs.get(3).type);
        // Only the start is fixed: the exception's message followed by a space.
        assertTrue(logs.get(3).msg.startsWith("failure "));
    }
}
