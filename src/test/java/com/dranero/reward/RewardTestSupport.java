package com.dranero.reward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dranero.reward.ImageLoader.ImageLoader;
import com.dranero.reward.manager.ADManager;
import com.dranero.reward.manager.EmarAdManager;
import com.dranero.reward.network.RequestApi;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.RewardAdServer;
import stubserver.StubServer;

/** Starts the reward SDK against the stand-in server, as the host app does; waits for its async work. */
public final class RewardTestSupport {
    public static StubServer server;

    private RewardTestSupport() {
    }

    /** A fresh SDK (the process-wide singletons renewed) initialised with the media id. */
    public static Application init(String mediaId) throws Exception {
        if (server == null) {
            server = RewardAdServer.install(new StubServer());
        }
        RequestApi.getInstance().setHost(server.url());
        Field instance = Class.forName("com.dranero.reward.manager.ADManager$Instance").getDeclaredField("instance");
        instance.setAccessible(true);
        Constructor<ADManager> constructor = ADManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        instance.set(null, constructor.newInstance());
        ImageLoader.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        EmarAdManager.getInstance().init(app, mediaId);
        await(() -> ADManager.getInstance().isInit());
        return app;
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static long requests(String path) {
        return server.count(path);
    }
}
