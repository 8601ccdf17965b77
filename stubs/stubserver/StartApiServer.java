// Stand-in for the app's API server, the start chain's endpoints (added to AppApiServer): tourist and WeChat login,
// password reset and its SMS code, the login screen's withdraw records, the invite code read from the clipboard, and
// the game screen's page and video task. A tourist login that sends the WeChat user's token
// stays that user; any other gets a tourist (if_first_time -1, not logged in).
package stubserver;

public final class StartApiServer {
    /** The token of the user that /login/v1/weixin logs in. */
    public static final String WX_TOKEN = "stub-wx-token";
    private static boolean added;
    /** The game screens', the wallet / invite screens' and the mine screens' endpoints on the same server; tests may change their answers. */
    public static GameRoutes game;
    public static WalletRoutes wallet;
    public static MineRoutes mine;

    /** AppApiServer with the start chain's endpoints. */
    public static synchronized AppApiServer get() {
        AppApiServer api = AppApiServer.get();
        if (!added) {
            added = true;
            game = new GameRoutes(api.server);
            wallet = new WalletRoutes(api.server);
            mine = new MineRoutes(api.server);
            api.server.route("/login/v1/tourists", r -> !AppApiServer.signOk(r) ? AppApiServer.error(401, "sign error")
                    : AppApiServer.ok(WX_TOKEN.equals(AppApiServer.params(r).get("token")) ? user(WX_TOKEN, 0)
                    : user("stub-tourist-token", -1)));
            api.answer("/login/v1/weixin", AppApiServer.ok(user(WX_TOKEN, 1)));
            api.answer("/login/v1/verification", AppApiServer.ok("\"ok\""));
            api.answer("/login/v1/retrievePwd", AppApiServer.ok("null"));
            api.answer("/login/v1/query/withdraw/record", AppApiServer.ok("[]"));
            api.answer("/guoyuan/invite/inputInvitationCode", AppApiServer.ok("null"));
            api.server.route("/game.html", r -> "<html><body>orchard</body></html>");
            api.answer("/guoyuan/daily/add/video", AppApiServer.ok("null"));
        }
        return api;
    }

    private static String user(String token, int firstTime) {
        return "{\"user_id\":" + (firstTime < 0 ? 20001 : 10001) + ",\"token\":\"" + token + "\",\"if_first_time\":"
                + firstTime + ",\"ifTourists\":" + (firstTime < 0 ? 1 : 0) + ",\"nickname\":\"果农\",\"newUser\":"
                + (firstTime == 1 ? 1 : 0) + ",\"appFirstChannel\":\"999\",\"invitationCode\":\"A1B2C3\",\"weixinId\":"
                + (firstTime < 0 ? 0 : 30001) + "}";
    }
}
