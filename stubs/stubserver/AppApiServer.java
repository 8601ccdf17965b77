// Stand-in for the app's API server (the real one can't be had): on the shared StubServer (127.0.0.1), it reads each
// request the way RetrofitRequest sends it - the "sign" header (phone time DES-encrypted with Des.SIGN_KEY) and the
// params DES-encrypted into "value" with the key token + ";DES_KEY_SUFFIX_PLACEHOLDER" - and answers from a table
// path -> HttpResult JSON ({"resultCode":0,"msg":..,"obj":..}) in the shapes the app's response classes read.
// Tests and the start command point the app's base URL (BaseConstants.BaseUrl) at url(). Each area adds its paths.
package stubserver;

import com.zendera.module_base.retrofit.Des;
import com.zendera.module_base.utils.SecurityEncode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppApiServer {

    private static AppApiServer instance;

    public final StubServer server;

    private AppApiServer() throws Exception {
        server = new StubServer();
        // module_base
        answer("/global/globalConfig", ok("{\"videoInterValTime\":30,\"adTimes\":2,\"appBackgroundSeconds\":60}"));
        answer("/setting/getAdDataList", ok("[{\"adName\":\"gy_video_ad\",\"adId\":\"stub_video\"},"
                + "{\"adName\":\"gy_splash_ad\",\"adId\":\"stub_splash\"},{\"adName\":\"gy_native_ad\",\"adId\":\"stub_native\"},"
                + "{\"adName\":\"gy_game_icon_ad\",\"adId\":\"stub_icon\"},{\"adName\":\"web_game_turn_insertAd\",\"adId\":\"stub_insert\"},"
                + "{\"adName\":\"farm_double_coin_before_dialog_big_img\",\"adId\":\"stub_native\"},"
                + "{\"adName\":\"farm_double_coin_after_dialog_big_img\",\"adId\":\"stub_native\"},"
                + "{\"adName\":\"farm_home_come_back_dialog_happy_get\",\"adId\":\"stub_native\"}]"));
        answer("/setting/getCheatAppList", ok("[\"com.example.cheattool\"]"));
        answer("/event/v1/el", ok("null"));
        answer("/activity/book/showRandomGold", ok("[{\"index\":1,\"showDesc\":\"+10\",\"realDesc\":\"-1\",\"showType\":1},"
                + "{\"index\":2,\"showDesc\":\"+20\",\"realDesc\":\"-2\",\"showType\":1},"
                + "{\"index\":3,\"showDesc\":\"+30\",\"realDesc\":\"-3\",\"showType\":1}]"));
        answer("/advertising/select/surplus/gold", ok("{\"surplusGold\":120}"));
        answer("/ad/reportAdOperational", ok("null"));
        answer("/home/data/v1/task/doubleSignGold", ok("{\"award\":100}"));
        answer("/activity/book/getRandomGold", ok("10"));
        answer("/v1/task/taskReceive", ok("{\"gold\":20,\"title\":\"任务奖励\"}"));
    }

    /** The one server of this process, started on first use. */
    public static synchronized AppApiServer get() {
        if (instance == null) {
            try {
                instance = new AppApiServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String url() {
        return server.url();
    }

    /** Answers path with body (an HttpResult JSON); a request without a valid sign gets code 401. */
    public AppApiServer answer(String path, String body) {
        server.route(path, request -> signOk(request) ? body : error(401, "sign error"));
        return this;
    }

    public static String ok(String objJson) {
        return "{\"resultCode\":0,\"msg\":\"success\",\"obj\":" + objJson + "}";
    }

    public static String error(int code, String msg) {
        return "{\"resultCode\":" + code + ",\"msg\":\"" + msg + "\",\"obj\":null}";
    }

    /** True when the sign header decrypts to a phone time. */
    public static boolean signOk(StubServer.Request request) {
        String sign = request.header("sign");
        return sign != null && SecurityEncode.decoderByDES(sign, Des.SIGN_KEY).matches("\\d+");
    }

    /** The params the app put in, decrypted from "value" (or as sent, for a plain debug GET). */
    public static Map<String, String> params(StubServer.Request request) {
        Map<String, String> sent = form("GET".equals(request.method) ? request.query : request.bodyText());
        String value = sent.get("value");
        if (value == null) {
            return sent;
        }
        String token = sent.get("token");
        String plain = SecurityEncode.decoderByDES(value, (token == null ? "" : token) + ";DES_KEY_SUFFIX_PLACEHOLDER");
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : plain.split("&&&")) {
            int i = pair.indexOf("===");
            if (i > 0) {
                params.put(pair.substring(0, i), pair.substring(i + 3));
            }
        }
        return params;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
