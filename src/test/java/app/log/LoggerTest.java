/*
 * Checks Logger's on/off switch under Robolectric, reading captured entries through ShadowLog.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /** AppAdManger switches the log on before SdkManager.initSdkInfo calls Logger.init on a release (non-debuggable) app. */
    @Test
    public void writesOnlyWhenSwitchedOnAndInitKeepsTheSwitchSetBefore() {
        // While disabled, the info message must be dropped; the switch set before init must
        // survive init.
        Logger.setEnabled(false);
        Logger.info("KitLog", "hidden");
        Logger.setEnabled(true);
        Logger.init(RuntimeEnvironment.getApplication());
        Logger.warn("KitLog", "shown");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("KitLog");
        // Exactly one entry proves both that hidden was dropped and that init kept logging on.
        assertEquals(1, logs.size());
        assertEquals("shown", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(0).type);
    }
}
