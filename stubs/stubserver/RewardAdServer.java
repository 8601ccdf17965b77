// Stand-in for the reward ad SDK's servers (com.dranero.reward: media init, ad zones, getAd.htm, logs, app list, the
// outer-IP lookup) and for the files its ads point at (ad picture, H5 pages, an APK, tracking links). Zones by app_key:
// splash / insert / icon / banner (picture ads), h5 (H5 activity), and the no-entrance zones pic (pictures), video
// (own video), gdt and csj (third-party reward video), gdt-none (a GDT ad whose network has none), empty (no ad to
// give); a request that excludes an advertiser gets no ad; any other key is a zone with no ad.
// Point the SDK at it with RequestApi.getInstance().setHost(server.url()).
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class RewardAdServer {
    /** The picture ads' image: a 2x2 24-bit BMP whose bytes are all below 0x80, so it passes as text. */
    public static final String AD_PICTURE;
    /** Body of the served APK file. */
    public static final String APK_BODY = "PK-stand-in-apk-" + "0123456789".repeat(200);

    static {
        int[] bytes = {'B', 'M', 70, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 1, 0, 24, 0,
                0, 0, 0, 0, 16, 0, 0, 0, 0x13, 0x0B, 0, 0, 0x13, 0x0B, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0x20, 0x60, 0x7F, 0x20, 0x60, 0x7F, 0, 0, 0x7F, 0x40, 0x10, 0x7F, 0x40, 0x10, 0, 0};
        StringBuilder sb = new StringBuilder();
        for (int b : bytes) {
            sb.append((char) b);
        }
        AD_PICTURE = sb.toString();
    }

    private static final List<String> PICTURE_ZONES = Arrays.asList("splash", "insert", "icon", "banner");
    private static final List<String> NO_ENTRANCE_ZONES = Arrays.asList("pic", "video", "gdt", "csj", "gdt-none", "empty");

    private RewardAdServer() {
    }

    /** Adds the reward SDK's routes to the server and returns it. */
    public static StubServer install(StubServer server) {
        String base = server.url();
        // media "gdt-only" gets the GDT app id alone, any other media both third-party ids
        server.route("/sdk/1.0/media-init.htm", r -> "{\"code\":0,\"data\":{\"media_id\":\"" + param(r, "media_id")
                + "\",\"domain\":\"" + base + "h5/game?scene=\",\"tertiary\":[{\"tertiary_id\":1,\"app_id\":\"gdt-app\"}"
                + ("gdt-only".equals(param(r, "media_id")) ? "" : ",{\"tertiary_id\":2,\"app_id\":\"csj-app\"}")
                + "],\"watermark_url\":[{\"url\":\"" + base
                + "img/ad.bmp\",\"bgp\":0},{\"url\":\"" + base + "img/ad.bmp\",\"bgp\":1}]}}");
        server.route("/sdk/1.0/adzone-info.htm", r -> {
            String zone = param(r, "app_key");
            String data;
            if (PICTURE_ZONES.contains(zone)) {
                data = "{\"adzone_id\":\"z-" + zone + "\",\"adzone_entrance_type\":1,\"adzone_entrance_image\":\"" + base
                        + "img/ad.bmp\",\"open_temp\":1,\"open_skip\":1,\"open_dwell_seconds\":3,\"image_scaling_ratio\":0.8,"
                        + "\"icon_location\":1,\"icon_right_margin\":0.05,\"icon_bottom_margin\":0.1,\"icon_closed\":1,"
                        + "\"adzone_show_tag\":\"1\"}";
            } else if ("h5".equals(zone)) {
                data = "{\"adzone_id\":\"z-h5\",\"adzone_entrance_type\":9,\"zone_url\":\"" + base
                        + "h5/activity?act=1\",\"adzone_show_tag\":\"1\"}";
            } else if (NO_ENTRANCE_ZONES.contains(zone)) {
                data = "{\"adzone_id\":\"z-" + zone + "\",\"adzone_entrance_type\":8,\"adzone_show_tag\":\"0\"}";
            } else {
                data = "null";
            }
            return "{\"code\":" + ("null".equals(data) ? 1 : 0) + ",\"data\":" + data + "}";
        });
        server.route("/sdk/1.1/getAd.htm", r -> {
            String zone = param(r, "app_key");
            if (!param(r, "exclude_advid").isEmpty()) {
                return "{\"data\":[]}"; // the one advertiser is excluded
            }
            String track = "\"adClickUrl\":\"" + base + "track/click\",\"showUrl\":\"" + base + "track/show\",\"lotteryUrl\":\""
                    + base + "track/lottery\",\"advertiserId\":7,\"adzoneClickId\":\"c-1\"";
            switch (zone) {
                case "pic":
                    return "{\"data\":[{\"adType\":1,\"mainTitle\":\"图文一\",\"adCreativeThumbimg\":\"" + base + "img/ad.bmp\","
                            + track + "},{\"adType\":1,\"mainTitle\":\"图文二\"," + track + "}]}";
                case "video":
                    return "{\"data\":[{\"adType\":2," + track + ",\"ownVedio\":{\"button\":1,\"mainTitle\":\"自有视频\","
                            + "\"subTitle\":\"看完领奖励\",\"vedioUrl\":\"" + base + "video/ad.mp4\",\"playSeconds\":3}}]}";
                case "gdt":
                case "csj":
                case "gdt-none":
                    return "{\"data\":[{\"adType\":3,\"tertiaryId\":" + ("csj".equals(zone) ? 2 : 1)
                            + ",\"thirdpartAdzoneid\":\"" + ("gdt-none".equals(zone) ? "" : zone + "-pos") + "\"," + track + "}]}";
                default:
                    return "{\"data\":[]}";
            }
        });
        server.route("/kafka/voyager_adzone_sdk", r -> "{\"code\":0}");
        server.route("/sdk/1.1/applist.htm", r -> "{\"data\":[{\"app_package\":\"com.zendera.orchard\"},"
                + "{\"app_package\":\"com.example.not.installed\"}]}");
        server.route("/sdk/1.1/saveInstallApp.htm", r -> "{\"code\":0}");
        server.route("/cityjson", r -> "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"00\", \"cname\": \"LOCAL\"};");
        server.route("/img/ad.bmp", r -> AD_PICTURE);
        server.route("/apk/app.apk", r -> APK_BODY);
        server.route("/video/ad.mp4", r -> "stand-in video");
        server.route("/h5/game", r -> "<html><body>h5 game</body></html>");
        server.route("/h5/activity", r -> "<html><body>h5 activity</body></html>");
        for (String t : new String[]{"click", "show", "lottery"}) {
            server.route("/track/" + t, r -> "{}");
        }
        return server;
    }

    /** A query parameter of the request, or "" when absent. */
    public static String param(StubServer.Request r, String name) {
        if (r.query != null) {
            for (String pair : r.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
