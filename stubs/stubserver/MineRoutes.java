// Stand-in for the app server's endpoints of the mine, settings and personal-info screens (watering log, version
// check and the APK file it points at, user info update, phone binding, logout). Registered on the app server
// stand-in's StubServer; answers HttpResult JSON in the shapes the orchard vo classes read. The request parameters
// arrive encrypted, so the answers do not depend on them; tests change an answer through its field.
package stubserver;

public final class MineRoutes {
    /** Path of the stand-in APK file (its bytes are not a real APK). */
    public static final String APK = "/download/orchard.apk";
    /** UserWaterVo */
    public volatile String water = "{\"waterDrop\":120,\"waterPayRollList\":["
            + "{\"cause\":\"每日签到\",\"createTime\":\"2026-12-01 09:00\",\"waterDrop\":20},"
            + "{\"cause\":\"浇水\",\"createTime\":\"2026-12-01 10:00\",\"waterDrop\":-10}]}";
    /** UpdateVo of /setting/version; versionCode 0 is never newer than the app */
    public volatile String version = "{\"versionCode\":0,\"versionName\":\"1.0.8\",\"note\":\"\","
            + "\"downloadUrl\":\"\",\"forceUpdate\":0}";

    public MineRoutes(StubServer server) {
        server.route("/guoyuan/tree/getPlayRollListOfWatering", r -> AppApiServer.ok(water))
                .route("/setting/version", r -> AppApiServer.ok(version))
                .route(APK, r -> "PK stand-in apk\n".repeat(4096))
                .route("/user/upUserInfo", r -> AppApiServer.ok("null"))
                .route("/login/v1/bindingPhone", r -> AppApiServer.ok("\"ok\""))
                .route("/login/v1/logout", r -> AppApiServer.ok("{\"user_id\":20001,\"token\":\"stub-tourist-token\","
                        + "\"if_first_time\":-1,\"ifTourists\":1}"));
    }
}
