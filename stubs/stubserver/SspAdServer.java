// Stand-in for the SSP ad server that com.dranero.sspsdk calls through com.dranero.adcommon.utils.ApiUtils (ad-control
// config, channel limit, channel app ids, platform weights per ad place, SSP ads, status reports, place config). It runs
// on StubServer (127.0.0.1) and answers in the JSON shapes of the adcommon beans. By default every ad place has one
// weight, the SSP itself, which answers one picture/video creative; tests change the answers through the fields.
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SspAdServer {
    /** 1x1 PNG, so creatives load without a network. */
    public static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    public final StubServer server;
    /** ad place id -> JSON list of AdWeightInfoBean; places not listed get {@link #defaultWeights}. */
    public final Map<String, String> weights = new ConcurrentHashMap<>();
    /** ad place id -> JSON of AdBean.DataBean; places not listed get {@link #defaultAd()}. */
    public final Map<String, String> ads = new ConcurrentHashMap<>();
    public volatile String defaultWeights = "[{\"code\":\"ssp__yb__\",\"platform\":4,\"id\":\"\",\"type\":0}]";
    /** JSON of AdControlConfig.AdConfigSys. */
    public volatile String controlConfig = "{\"onOff\":\"false\",\"time\":\"0\",\"h5\":[]}";
    /** JSON list of CombinationAppBean: platform number -> app id (cbx 23 and the reward SDK 35 with their stand-ins' ids). */
    public volatile String combinationApps = "[{\"ch\":\"5\",\"key\":\"qq_app\"},{\"ch\":\"6\",\"key\":\"bd_app\"},"
            + "{\"ch\":\"14\",\"key\":\"tt_app\"},{\"ch\":\"23\",\"key\":\"" + CbxAdServer.APP_ID + "\"},"
            + "{\"ch\":\"35\",\"key\":\"reward_media\"},{\"ch\":\"36\",\"key\":\"ks_app\"}]";
    /** msg of every report answer; "1" marks clicks as too frequent. */
    public volatile String reportMsg = "0";
    public volatile String channelLimit = "0";

    public SspAdServer() throws IOException {
        server = new StubServer()
                .route("/sdk/adControl", r -> "{\"data\":" + quote(controlConfig) + "}")
                .route("/sdk/channelLimit", r -> "{\"data\":" + quote(channelLimit) + "}")
                .route("/sdk/juheAppId", r -> "{\"data\":" + combinationApps + "}")
                .route("/sdk/juhe", r -> "{\"adConfigTamp\":\"1\",\"data\":" + weights.getOrDefault(param(r, "adId"), defaultWeights) + "}")
                .route("/sdk/ad", r -> "{\"data\":" + ads.getOrDefault(param(r, "adId"), defaultAd()) + "}")
                .route("/sdk/report", r -> "{\"msg\":" + quote(reportMsg) + "}")
                .route("/sdk/adConfig", r -> "{\"adConfigTamp\":\"1\",\"data\":null}");
    }

    /** Base URL for ApiUtils.setHost. */
    public String url() {
        return server.url();
    }

    public void stop() {
        server.stop();
    }

    /** One SSP creative: picture, video (served here, empty), landing page on this server. */
    public String defaultAd() {
        return "{\"adConfigTamp\":\"1\",\"adList\":[{\"title\":\"SSP ad\",\"words\":\"SSP ad words\",\"image_url\":\"" + IMAGE
                + "\",\"logo\":\"" + IMAGE + "\",\"adVideoUrl\":\"" + url() + "sdk/video.mp4\",\"duration\":15,\"appRating\":4.5,"
                + "\"landing_type\":2,\"click_url\":\"" + url() + "sdk/landing\",\"show_report\":[\"" + url() + "sdk/track?e=show\"],"
                + "\"click_report\":[\"" + url() + "sdk/track?e=click\"]}],\"defaultAd\":[]}";
    }

    /** Requests received on a path, e.g. "/sdk/report". */
    public long count(String path) {
        return server.count(path);
    }

    public static String param(StubServer.Request request, String name) {
        Map<String, String> params = new HashMap<>();
        String query = request.query == null ? request.bodyText() : request.query;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params.get(name);
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
