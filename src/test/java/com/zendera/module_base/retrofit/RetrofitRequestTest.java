/*
 * Drives the request layer against a stub app server and checks both what is sent and how the
 * answers reach callers. Each test calls TestHost.install to get the stub server and queues an
 * answer for a path with answer. It fires a GET or POST through RetrofitRequest.INSTANCE, then
 * waits with await until a callback or a config value changes. last finds the newest request to a
 * path, so its method, query, signature and decrypted params can be checked. The other test
 * classes import the static await helper from here.
 */
package com.zendera.module_base.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendera.module_base.TestHost;
import com.zendera.module_base.manager.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import stubserver.AppApiServer;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTest {

    /**
     * Polls done for up to 10 000 ms and idles the main looper between checks, so callbacks posted
     * to it get to run; the 10 ms sleep gives background threads time. A true result returns at
     * once; when the deadline passes it fails with a message instead of hanging.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /**
     * Scans received from the end, so the newest request to path wins. If nothing matches it
     * throws AssertionError, which fails the test.
     */
    private static StubServer.Request last(AppApiServer api, String path) {
        List<StubServer.Request> received = api.server.received;
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.equals(path)) {
                return received.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void globalConfigIsFetchedByEncryptedSignedGet() throws Exception {
        AppApiServer api = TestHost.install();
        // 3 is the value before any config is fetched, so the later change to 30 shows that the
        // fetched config was applied.
        assertEquals(3, AppConfigManager.INSTANCE.getVideoAdPlaySpaceTime());

        AppConfigManager.INSTANCE.getAppConfig();

        // The fetch is asynchronous, so the test waits for the value 30; the inters count of 2 is
        // checked only after that.
        await(() -> AppConfigManager.INSTANCE.getVideoAdPlaySpaceTime() == 30);
        assertEquals(2, AppConfigManager.INSTANCE.getIntersTimes());
        StubServer.Request request = last(api, "/global/globalConfig");
        assertEquals("GET", request.method);
        // The params travel in a single value query parameter; signOk checks its signature and
        // params decrypts it on the stub side.
        assertTrue(request.query.startsWith("value="));
        assertTrue(AppApiServer.signOk(request));
        // appPlatform must be 1 here, and the post test checks the same.
        assertEquals("1", AppApiServer.params(request).get("appPlatform"));
    }

    @Test
    public void postSendsTheCallersParamsAndHandsBackTheParsedResult() throws Exception {
        AppApiServer api = TestHost.install();
        // The stub wraps {"award":7} as a success answer, which the subscriber receives as a
        // DoubleRewardVo.
        api.answer("/test/post", AppApiServer.ok("{\"award\":7}"));
        AtomicReference<com.zendera.module_base.vo.DoubleRewardVo> result = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        // The int 3 must arrive at the server as the string "3".
        params.put("goldType", 3);

        RetrofitRequest.INSTANCE.sendPostRequest("/test/post", params, new Subscriber<com.zendera.module_base.vo.DoubleRewardVo>() {
            @Override
            public void onResult(com.zendera.module_base.vo.DoubleRewardVo vo) {
                result.set(vo);
            }
        });

        await(() -> result.get() != null);
        assertEquals(7, result.get().getAward());
        Map<String, String> sent = AppApiServer.params(last(api, "/test/post"));
        assertEquals("3", sent.get("goldType"));
        assertEquals("1", sent.get("appPlatform"));
        // Nothing has logged in, so no token param is expected.
        assertNull("a logged-out user sends no token", sent.get("token"));
    }

    @Test
    public void serverErrorCodeReachesTheCallersFailurePath() throws Exception {
        AppApiServer api = TestHost.install();
        // The stub answers with code 20001 and a message; onAfterFailure must get both, and
        // onResult must never run.
        api.answer("/test/error", AppApiServer.error(20001, "not enough gold"));
        AtomicReference<String> failure = new AtomicReference<>();
        AtomicReference<Object> result = new AtomicReference<>();

        RetrofitRequest.INSTANCE.sendPostRequest("/test/error", new Subscriber<Integer>() {
            @Override
            public void onResult(Integer value) {
                result.set(value);
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                failure.set(code + " " + msg);
            }
        });

        await(() -> failure.get() != null);
        assertEquals("20001 not enough gold", failure.get());
        assertNull(result.get());
    }

    @Test
    public void answerThatIsNotJsonReachesTheFailurePath() throws Exception {
        AppApiServer api = TestHost.install();
        // A body that is not JSON has to fail to parse; the failure must arrive with code -1 and a
        // null message, which joins to "-1 null".
        api.answer("/test/html", "<html>502 Bad Gateway</html>");
        AtomicReference<String> failure = new AtomicReference<>();

        RetrofitRequest.INSTANCE.sendPostRequest("/test/html", new Subscriber<Integer>() {
            @Override
            public void onResult(Integer value) {
            }

            @Override
            public void onAfterFailure(int code, String msg) {
                failure.set(code + " " + msg);
            }
        });

        await(() -> failure.get() != null);
        assertEquals("-1 null", failure.get());
    }

    @Test
    public void answerWithoutBodyStillCompletes() throws Exception {
        TestHost.install();
        AtomicReference<String> calls = new AtomicReference<>("");
        Subscriber<Integer> subscriber = new Subscriber<Integer>() {
            @Override
            public void onResult(Integer value) {
            }

            @Override
            public void onComplete() {
                calls.set(calls.get() + "complete ");
            }
        };

        // Nothing is queued for /test/missing. Both the GET, with null params, and the POST must
        // still reach onComplete once each, so calls ends as two "complete " entries.
        RetrofitRequest.INSTANCE.sendGetRequest("/test/missing", null, subscriber);
        RetrofitRequest.INSTANCE.sendPostRequest("/test/missing", subscriber);

        await(() -> calls.get().equals("complete complete "));
    }

    @Test
    public void suspendPostReturnsTheResultAsTheCallersType() throws Exception {
        AppApiServer api = TestHost.install();
        api.answer("/test/sync", AppApiServer.ok("{\"surplusGold\":55}"));

        // synSendPostRequest is a suspend function. runBlocking on the IO dispatcher passes in the
        // continuation and returns the result as Object, which is cast to the class given.
        com.zendera.module_base.vo.SurplusGoldVo vo = (com.zendera.module_base.vo.SurplusGoldVo) BuildersKt.runBlocking(
                Dispatchers.getIO(), (scope, continuation) -> RetrofitRequest.INSTANCE.synSendPostRequest(
                        "/test/sync", new HashMap<>(), com.zendera.module_base.vo.SurplusGoldVo.class, continuation));

        assertEquals(55, vo.getSurplusGold());
        // The suspend path must sign its request just as the callback path does.
        assertTrue(AppApiServer.signOk(last(api, "/test/sync")));
    }
}
