/*
 * Checks that the app_open event is uploaded to /event/v1/el on the AppApiServer. The upload must
 * carry "ac" = "1" and a "q" JSON holding a non-empty asId and an appList.
 */
package com.zendera.module_base.burypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendera.module_base.TestHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.AppApiServer;
import stubserver.StubServer;

import static com.zendera.module_base.retrofit.RetrofitRequestTest.await;

@RunWith(RobolectricTestRunner.class)
public class BuryingPointTest {

    @Test
    public void appOpenIsUploadedToTheEventLogWithTheCommonParameters() throws Exception {
        AppApiServer api = TestHost.install();
        // The asId is set up before the event fires, so the q payload can carry a non-empty asId.
        BuryingPointParameter.getInstance().initAsId(RuntimeEnvironment.getApplication());

        BuryingPointConstantUtils.INSTANCE.app_open(RuntimeEnvironment.getApplication());

        // The upload runs in the background, so the test waits until the server has logged that
        // path.
        await(() -> api.server.count("/event/v1/el") > 0);
        StubServer.Request request = api.server.received.stream().filter(r -> r.path.equals("/event/v1/el")).findFirst().get();
        // AppApiServer.params decodes the request's parameters; q is itself a JSON string.
        Map<String, String> params = AppApiServer.params(request);
        assertEquals("1", params.get("ac"));
        JSONObject q = new JSONObject(params.get("q"));
        assertTrue(q.getString("asId").length() > 0);
        assertTrue(q.has("appList"));
    }
}
