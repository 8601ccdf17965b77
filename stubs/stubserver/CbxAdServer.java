// Stand-in for the servers of the cbx ad library (com.obvenix.cbxlib), which can't be had: the ad
// config, the house splash and native ad servers (DES bodies), the tracking pings, the IP and city
// look-ups and an APK to download, as routes on StubServer; start() also points the library's URL
// settings (AdConstants) at them.
package stubserver;

import com.obvenix.cbxlib.ad.DesCipher;
import com.obvenix.cbxlib.ad.AdConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CbxAdServer {
    /** The app id the config is kept for; any other gets a config with no ad. */
    public static final int APP_ID = 9001;
    /** Ad slots of the config: house splash and native, OPPO splash and native, GDT splash, and a house splash the ad server has no ad for. */
    public static final String HOUSE_SPLASH = "1001", HOUSE_NATIVE = "1002", OPPO_SPLASH = "1003", GDT_SPLASH = "1004",
            OPPO_NATIVE = "1005", EMPTY_SPLASH = "1006";

    private CbxAdServer() {
    }

    public static StubServer start(StubServer server) {
        final String base = server.url() + "cbx/";
        server.route("/cbx/ad/config", r -> r.query != null && r.query.contains("appid=" + APP_ID) ? config(base) : "{\"ads\":[]}")
                .route("/cbx/splash/api/a2", r -> DesCipher.encryptDes(splash(r, base)))
                .route("/cbx/native/api/a2", r -> DesCipher.encryptDes(nativeAd(r, base)))
                .route("/cbx/track", r -> "ok")
                .route("/cbx/landing", r -> "<html><body>landing</body></html>")
                .route("/cbx/app.apk", r -> "PK-stand-in-apk")
                .route("/cbx/cityjson", r -> "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"110000\"};")
                .route("/cbx/ipinfo", r -> "{\"code\":0,\"data\":{\"city_id\":\"110100\",\"region_id\":\"110000\"}}");
        AdConstants.configUrl = base + "ad/config";
        AdConstants.splashAdUrl = base + "splash/api/a2";
        AdConstants.nativeAdUrl = base + "native/api/a2";
        AdConstants.ipUrl = base + "cityjson";
        AdConstants.cityUrl = base + "ipinfo?ip=";
        return server;
    }

    private static String config(String base) throws Exception {
        JSONArray ads = new JSONArray()
                .put(slot(base, HOUSE_SPLASH, "splash", "house-splash", "ht").put("placement", base + "track?e=placement"))
                .put(slot(base, HOUSE_NATIVE, "native", "house-native", "ht").put("placement", base + "track?e=placement"))
                .put(slot(base, OPPO_SPLASH, "splash", "oppo-splash", "oppo"))
                .put(slot(base, GDT_SPLASH, "splash", "gdt-splash", ""))
                .put(slot(base, OPPO_NATIVE, "native", "oppo-native", "oppo"))
                .put(slot(base, EMPTY_SPLASH, "splash", "house-none", "ht"));
        return new JSONObject().put("ads", ads).toString();
    }

    private static JSONObject slot(String base, String key, String suffix, String adId, String channel) throws Exception {
        return new JSONObject().put("key", key).put("suffix", suffix).put("adId", adId).put("channel", channel)
                .put("appKey", channel + "-app-key")
                .put("reqTrack", new JSONArray().put(base + "track?e=req&id=" + key))
                .put("resTrack", new JSONArray().put(base + "track?e=res&id=" + key))
                .put("showTrack", new JSONArray().put(base + "track?e=show&id=" + key))
                .put("clickTrack", new JSONArray().put(base + "track?e=click&id=" + key));
    }

    private static String adId(StubServer.Request request) throws Exception {
        return new JSONObject(DesCipher.decryptDes(request.bodyText())).optString("adId");
    }

    private static String splash(StubServer.Request request, String base) throws Exception {
        if (!"house-splash".equals(adId(request))) {
            return new JSONObject().put("code", 204).put("message", "no ad").toString();
        }
        return new JSONObject().put("code", 200).put("message", "ok").put("type", 12)
                .put("content", "<div onclick=\"ht.htClick('')\">House splash</div>")
                .put("clickUrl", base + "landing?down=IT_CLK_PNT_DOWN_X")
                .put("title", "House splash")
                .put("showTracks", new JSONArray().put(base + "track?e=ad_show"))
                .put("clickTrackUrls", new JSONArray().put(base + "track?e=ad_click")).toString();
    }

    private static String nativeAd(StubServer.Request request, String base) throws Exception {
        if (!"house-native".equals(adId(request))) {
            return new JSONObject().put("code", "204").toString();
        }
        return new JSONObject().put("code", "200").put("adId", "house-native").put("adType", 2)
                .put("title", "House native").put("adInfo", "A house native ad").put("mainImg", base + "img.png")
                .put("clickURL", base + "app.apk").put("appName", "House app").put("packageName", "com.example.house")
                .put("showFollowURL", new JSONArray().put(base + "track?e=native_show"))
                .put("clickFollowURL", new JSONArray().put(base + "track?e=native_click"))
                .put("downloadStartFollowURL", new JSONArray().put(base + "track?e=download_start"))
                .put("downloadFinishFollowURL", new JSONArray().put(base + "track?e=download_done")).toString();
    }
}
