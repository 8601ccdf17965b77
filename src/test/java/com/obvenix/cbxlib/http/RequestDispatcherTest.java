/*
 * Runs UrlRequest and JsonRequest through the RequestDispatcher pool against a StubServer and
 * checks the HttpResult each callback gets. It also checks that HttpClient.request reports a
 * failed request through onError with the caller's request code. The /json route decrypts the body
 * with DesCipher and returns it encrypted inside an "echo" object, so the test can read back
 * exactly what was sent.
 */
package com.obvenix.cbxlib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.obvenix.cbxlib.CbxTests.waitFor;

import com.obvenix.cbxlib.ad.DesCipher;
import com.obvenix.cbxlib.ad.EmptyRequestParams;
import com.obvenix.cbxlib.ad.net.HttpClient;
import com.obvenix.cbxlib.ad.net.HttpEvent;
import com.obvenix.cbxlib.http.core.RequestDispatcher;
import com.obvenix.cbxlib.http.request.HttpResult;
import com.obvenix.cbxlib.http.request.JsonRequest;
import com.obvenix.cbxlib.http.request.UrlRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps the received list indexed from this test's requests only.
        server = new StubServer()
                .route("/plain", r -> "hello")
                .route("/json", r -> DesCipher.encryptDes("{\"echo\":" + DesCipher.decryptDes(r.bodyText()) + "}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void urlAndJsonRequestsRunOnThePoolAndAnswerTheirCallbacks() throws Exception {
        // The callback runs on a pool thread, so the result goes through an AtomicReference and
        // the test polls it.
        AtomicReference<HttpResult> plain = new AtomicReference<>();
        RequestDispatcher.getInstance().enqueue(new UrlRequest(plain::set).withBaseUrl(server.url()).withPath("plain"));
        waitFor(() -> plain.get() != null);
        assertEquals(200, plain.get().code);
        assertEquals("hello", plain.get().message);

        AtomicReference<HttpResult> json = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("user", "u1");
        // An empty-valued parameter is added on purpose. The echo below holds only user, so empty
        // values are left out of the JSON body.
        params.put("empty", "");
        RequestDispatcher.getInstance().enqueue(new JsonRequest(json::set).withBaseUrl(server.url() + "json")
                .withParams(params).withAuthorization());
        waitFor(() -> json.get() != null);
        assertEquals("{\"user\":\"u1\"}", new JSONObject(json.get().message).getJSONObject("echo").toString());
        // Index 1 is the JSON request, because the plain request was received first at index 0.
        StubServer.Request sent = server.received.get(1);
        assertEquals("POST", sent.method);
        // withAuthorization adds an Authorization header encrypted with the same DES cipher; a
        // non-null decryption shows it was produced that way.
        assertNotNull(DesCipher.decryptDes(sent.header("Authorization")));
    }

    @Test
    public void aFailedAdRequestReachesOnErrorWithItsCode() throws Exception {
        AtomicReference<HttpEvent> error = new AtomicReference<>();
        // "missing" has no route, so the server answers 404. The code 263 is arbitrary and only
        // has to come back unchanged in the event.
        HttpClient.request(server.url() + "missing", 263, new EmptyRequestParams(), new HttpEvent.HttpCallback() {
            @Override
            public void onResult(Object event) {
                // A success callback would fail the test, so only onError may fire.
                throw new AssertionError("no result expected");
            }

            @Override
            public void onError(Object event) {
                error.set((HttpEvent) event);
            }
        });
        waitFor(() -> error.get() != null);
        assertEquals(263, error.get().requestCode);
        assertEquals(404, error.get().error.code);
        assertNull(error.get().result);
    }
}
