/*
 * Tests HttpRequest's send, sendWithParams and request against a local StubServer started before
 * and stopped after each test. Its only route echoes the HTTP method into media_id and the query
 * and body into domain, so one parsed InitBean shows how the request was sent. The callback writes
 * its result into got and records the looper it ran on; awaitCallback polls that looper slot while
 * idling the main looper, so the looper slot must be cleared before each further request.
 */
package ssp.sdk.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranero.reward.bean.InitBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import ssp.sdk.core.callback.RequestCallback;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private StubServer server;

    /** What the callback got: [0] parsed answer, [1] failure, [2] the thread's looper. */
    private final Object[] got = new Object[3];

    private final RequestCallback<InitBean> callback = new RequestCallback<InitBean>() {
        @Override
        public void onRequestSuccess(InitBean response) {
            got[0] = response;
            got[2] = Looper.myLooper();
        }

        @Override
        public void onRequestFailed(Exception e, InitBean response) {
            got[1] = e;
            got[2] = Looper.myLooper();
        }
    };

    @Before
    public void startServer() throws Exception {
        // The JSON answer puts "m-" plus the method in media_id, and the query, a bar and the body
        // text in domain; a GET with appId "a 1" gives "appId=a+1|", and a POST gives
        // "null|appId=a+1" because a missing query concatenates as null.
        server = new StubServer().route("/sdk/init", request ->
                "{\"media_id\":\"m-" + request.method + "\",\"domain\":\"" + request.query + "|" + request.bodyText() + "\"}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendGetsWithQueryAndSendWithParamsPostsForm() throws Exception {
        HttpRequest.send(api("sdk/init"), InitBean.class, callback);
        awaitCallback();
        InitBean answer = (InitBean) got[0];
        assertEquals("m-GET", answer.getMedia_id());
        assertEquals("appId=a+1|", answer.getDomain());
        // The answer is delivered on the main looper, not on the thread that did the network call.
        assertSame(Looper.getMainLooper(), got[2]);

        // Without clearing got[2], awaitCallback would return at once on the first answer's
        // looper.
        got[0] = got[2] = null;
        HttpRequest.sendWithParams(api("sdk/init"), InitBean.class, callback);
        awaitCallback();
        answer = (InitBean) got[0];
        assertEquals("m-POST", answer.getMedia_id());
        assertEquals("null|appId=a+1", answer.getDomain());
    }

    @Test
    public void unknownPathReachesOnRequestFailedOnMainThread() throws Exception {
        // The server has no route for this path, so the failure callback must run instead of the
        // success one.
        HttpRequest.request(api("sdk/missing"), InitBean.class, callback);
        awaitCallback();
        assertNull(got[0]);
        assertNotNull(got[1]);
        assertSame(Looper.getMainLooper(), got[2]);
    }

    private Map<String, String> api(String path) {
        Map<String, String> api = new HashMap<>();
        // The URL key holds the full address; the other entries become request params, and the
        // space in "a 1" is form-encoded as a plus sign.
        api.put(HttpRequest.URL, server.url() + path);
        api.put("appId", "a 1");
        return api;
    }

    private void awaitCallback() throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; it returns either way, and the asserts
        // that follow fail if nothing came.
        for (int i = 0; i < 500 && got[2] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
