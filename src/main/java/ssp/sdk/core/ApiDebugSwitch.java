/*
 * Holds one process-wide flag, false until setDebug is called, read back through isDebug.
 */
package ssp.sdk.core;

/**
 * <p>接口走测试环境还是线上环境的开关</p>
 */
public class ApiDebugSwitch {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
