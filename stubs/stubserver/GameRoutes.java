// Stand-in for the app server's game-screen endpoints (fruit exchange, player show, clock-in, task list, reading
// task, daily water, rank reward, offline reward). Registered on the app server stand-in's StubServer; answers
// HttpResult JSON ({"resultCode":0,"msg":"","obj":...}) in the shapes the orchard vo classes read. The request
// parameters arrive encrypted, so the answers do not depend on them; tests change an answer through its field.
package stubserver;

public final class GameRoutes {
    /** 1x1 PNG, so images load without a network. */
    public static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** FruitInfo */
    public volatile String fruitInfo = "{\"apple\":12,\"clockInList\":[{\"id\":1,\"appleNum\":3,\"name\":\"5日打卡红包\","
            + "\"desc\":\"连续打卡5天\\\\n可兑换\",\"tag\":\"热门\",\"rmb\":\"0.3\"}],\"proList\":[{\"id\":2,\"appleNum\":100,"
            + "\"name\":\"新鲜苹果\",\"desc\":\"5斤装\",\"image\":\"" + IMAGE + "\"}]}";
    /** AdressVo, or null when the user has no address yet */
    public volatile String address = "null";
    /** ExChangeResultVo of /guoyuan/fruit/click/exchange: type 1 paid at once, type 2 invite or pay a fee */
    public volatile String exchange = "{\"type\":1,\"rmb\":\"0.3\"}";
    /** ClockInfoVo */
    public volatile String clockInfo = "{\"clockInNum\":2,\"clockInNeed\":3,\"wateringNum\":1,\"clockInList\":["
            + "{\"id\":11,\"title\":\"连续打卡5天\",\"rmb\":\"0.3\",\"status\":0,\"clockInNum\":5},"
            + "{\"id\":12,\"title\":\"连续打卡10天\",\"rmb\":\"1\",\"status\":-1,\"clockInNum\":10}]}";
    /** TaskTypeDataVo: one task to do (status 1) and one to claim (status 2) */
    public volatile String taskList = "{\"msg\":\"每日任务零点刷新\",\"list\":["
            + "{\"id\":21,\"name\":\"阅读文章\",\"type_name\":\"阅读\",\"describe\":\"阅读30秒\",\"go_url\":\"about:blank\","
            + "\"status\":1,\"type\":1,\"reward_type\":1,\"gold\":50,\"money\":0,\"button_txt\":\"去完成\","
            + "\"finishTask\":{\"countDown\":2,\"readNum\":0}},"
            + "{\"id\":22,\"name\":\"浏览商品\",\"type_name\":\"浏览\",\"describe\":\"浏览10秒\",\"go_url\":\"action://look_video\","
            + "\"status\":2,\"type\":1,\"reward_type\":1,\"gold\":30,\"money\":0,\"button_txt\":\"去领取\","
            + "\"currentTimes\":1,\"finishWaterTimes\":1,\"num\":30,\"finishTask\":{\"countDown\":0,\"readNum\":1}}]}";
    /** Nonzero: /guoyuan/task/list answers this error code instead */
    public volatile int taskListCode;
    /** TaskRewardVo */
    public volatile String taskReward = "{\"type\":1,\"num\":50}";
    /** FinishTaskVo of the reading task: countDown left (0 = done) and articles read */
    public volatile String finishTask = "{\"countDown\":0,\"readNum\":1}";
    /** WaterDayTaskVo: day 1 claimed, day 2 signed today (status 0, reward due), the rest to come */
    public volatile String waterDay = "{\"signList\":[{\"status\":1,\"reward\":10},{\"status\":0,\"reward\":20},"
            + "{\"status\":-1,\"reward\":30},{\"status\":-1,\"reward\":40},{\"status\":-1,\"reward\":50},"
            + "{\"status\":-1,\"reward\":60},{\"status\":-1,\"reward\":100}],\"taskList\":["
            + "{\"id\":31,\"desc\":\"浇水10次\",\"currentNum\":10,\"conditionNum\":10,\"rewardNum\":20,\"status\":1,\"redirectUrl\":\"\"},"
            + "{\"id\":32,\"desc\":\"看视频\",\"currentNum\":0,\"conditionNum\":1,\"rewardNum\":30,\"status\":0,\"redirectUrl\":\"action://look_video\"}]}";
    /** RankRewardVo */
    public volatile String rankReward = "{\"day\":\"12月11日\",\"apple\":0,\"rmb\":\"1.5\",\"waterDrop\":800,\"rank\":3}";
    /** ComeBackRewardVo of /gameTimer/getOffLinerReward: type 1 offer (asked with type 1), type 2 claimed (type 2) */
    public volatile String offlineReward = "{\"type\":1,\"gold\":100,\"second\":60}";
    public volatile String offlineClaimed = "{\"type\":2,\"gold\":200,\"second\":60}";

    public GameRoutes(StubServer server) {
        server.route("/guoyuan/fruit/exchange/init", r -> ok(fruitInfo))
                .route("/guoyuan/fruit/select/address", r -> ok(address))
                .route("/guoyuan/fruit/update/address", r -> ok("null"))
                .route("/guoyuan/fruit/exchange/record", r -> ok("[{\"rmb\":\"0.3\",\"statusVal\":\"已到账\",\"time\":\"2026-12-01 10:00\"}]"))
                .route("/guoyuan/fruit/click/exchange", r -> ok(exchange))
                .route("/guoyuan/fruit/continue/withdraw", r -> ok("{\"type\":1,\"rmb\":\"0.27\"}"))
                .route("/guoyuan/fruit/player/show", r -> ok("[{\"nickName\":\"果农小王\",\"time\":\"2026-12-01\",\"address\":\"杭州\","
                        + "\"comment\":\"苹果很甜\",\"headUrl\":\"" + IMAGE + "\",\"image\":\"" + IMAGE + "\"}]"))
                .route("/guoyuan/redpacket/select/redpacket", r -> ok(clockInfo))
                .route("/guoyuan/redpacket/click/redpacket", r -> ok("null"))
                .route("/guoyuan/task/list", r -> taskListCode == 0 ? ok(taskList) : AppApiServer.error(taskListCode, "busy"))
                .route("/guoyuan/task/getTaskReward", r -> ok(taskReward))
                .route("/guoyuan/task/upTaskStatus", r -> ok(finishTask))
                .route("/guoyuan/daily/task/list", r -> ok(waterDay))
                .route("/guoyuan/daily/receive/reward", r -> ok("null"))
                .route("/guoyuan/rank/getRankAward", r -> ok(rankReward))
                .route("/gameTimer/getOffLinerReward", r -> ok("2".equals(AppApiServer.params(r).get("type")) ? offlineClaimed : offlineReward));
    }

    static String ok(String obj) {
        return "{\"resultCode\":0,\"msg\":\"\",\"obj\":" + obj + "}";
    }
}
