package com.obvenix.cbxlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.CbxAdServer;
import stubserver.StubServer;

/** Shared steps of the cbx tests. */
public final class CbxTests {
    private CbxTests() {
    }

    /** Runs the main looper until done holds (the library answers from its pool threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Two app starts: the first fetches the config from the stand-in, the second runs on the cached one. */
    public static void startTwice(Context context, int appId) throws InterruptedException {
        onWifi(context);
        context.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).edit().clear().commit();
        BxCore.instance().install(context);
        BxCore.instance().initBx(context, appId);
        waitFor(() -> context.getSharedPreferences("cbxlib", Context.MODE_PRIVATE).contains("cfg_info"));
        BxCore.instance().initBx(context, appId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A connected Wi-Fi network with its type name, as a device reports it. */
    private static void onWifi(Context context) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    /** Whether the stand-in got a request with this query. */
    public static boolean received(StubServer server, String query) {
        return server.received.stream().anyMatch(r -> query.equals(r.query));
    }

    public static StubServer server() throws Exception {
        return CbxAdServer.start(new StubServer());
    }
}
