/*
 * Puts a recording handler in place as the default, inits UnCeHandler on top of it, and feeds it a
 * null exception, expecting the recorder to be called exactly once. The original default handler
 * is restored in finally, because the default handler is process-wide and other tests share it.
 */
package com.zendera.module_base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnCeHandlerTest {

    /** What the crash handler does not handle itself goes on to the handler that was there before it. */
    @Test
    public void unhandledCrashGoesToThePreviousHandler() {
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        List<Thread> handedOn = new ArrayList<>();
        // The recorder has to be the default before init runs, so that the crash handler takes it
        // as the one to hand on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(thread));
        try {
            UnCeHandler handler = UnCeHandler.getInstance(RuntimeEnvironment.getApplication());
            handler.init();
            // A null exception is the case passed along here; exactly one hand-off is expected.
            handler.uncaughtException(Thread.currentThread(), null);
            assertEquals(1, handedOn.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
    }
}
