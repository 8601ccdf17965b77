// Stand-in for the app server's wallet and invite endpoints (wallet page, WeChat / ID-card binding, withdrawal and its
// status, rating window, invite page, invite records and code, invite wallet and its withdrawal, invite benefits).
// Registered on the app server stand-in's StubServer; answers HttpResult JSON ({"resultCode":0,"msg":"","obj":...}) in
// the shapes the orchard wallet / invite vo classes read. Tests change an answer through its field.
package stubserver;

public final class WalletRoutes {

    /** WalletAccountVo: WeChat bound (binding type 2), one free tier and one reached task tier, not withdrawn today */
    public volatile String walletInfo = "{\"gold\":\"3000\",\"rmb\":\"3.00\",\"exchange_rmb\":\"3.00\",\"is_weixin\":\"1\","
            + "\"binding\":[{\"id\":7,\"type\":2}],\"is_withdraw_today\":0,\"isModifyIdCard\":0,\"list\":["
            + "{\"id\":1,\"rmb\":\"0.3\",\"is_withdraw\":\"1\",\"title\":\"新人专享\",\"remark\":\"每天可提一次\",\"taskTypes\":\"\","
            + "\"identityType\":\"1\",\"adVideo\":false,\"progress\":true,\"allGold\":0,\"taskGold\":0},"
            + "{\"id\":2,\"rmb\":\"5\",\"is_withdraw\":\"1\",\"remark\":\"再赚金币可提现\",\"taskTypes\":\"1\",\"redirectUrl\":\"\","
            + "\"identityType\":\"0\",\"adVideo\":false,\"progress\":false,\"allGold\":300,\"taskGold\":1000,"
            + "\"continueDocument\":\"还差700金币\"}]}";
    /** whether the chosen amount may still be withdrawn */
    public volatile String canWithdraw = "true";
    /** SubmitForwardOkVo */
    public volatile String withdraw = "{\"time\":\"12-13 10:00\"}";
    /** whether the withdrawal has been paid */
    public volatile String withdrawStatus = "true";
    /** ScoreStatusVo: 1 shows the rating window */
    public volatile String scoreStatus = "{\"showStatus\":1}";
    /** InvitePageInfo: no mentor yet, the invite code may be entered */
    public volatile String invitePage = "{\"inviteRmb\":\"12.50\",\"inviteRmbTotal\":\"30.00\",\"friendsCount\":3,"
            + "\"todayIncome\":\"0.50\",\"expectedAnnualIncome\":\"182.5\",\"apprenticeContribution\":\"0.30\","
            + "\"grandsonContribution\":\"0.20\",\"masterWorkerUserId\":0,\"ifShowInviteCode\":1,"
            + "\"headImgList\":[\"" + GameRoutes.IMAGE + "\",\"" + GameRoutes.IMAGE + "\"],"
            + "\"showInvitePage\":{\"invitationCode\":\"A1B2C3\",\"arCode\":\"http://127.0.0.1/invite?code=A1B2C3\","
            + "\"headImg\":\"" + GameRoutes.IMAGE + "\",\"nickName\":\"果农小李\"}}";
    /** List<FriendInfo> of the first page */
    public volatile String friends = "[{\"nickname\":\"小王\",\"treeAge\":3,\"createTime\":\"2026-12-01\",\"msg\":\"待浇水激活\",\"userId\":11},"
            + "{\"nickname\":\"小张\",\"treeAge\":1,\"createTime\":\"2026-12-02\",\"msg\":\"待浇水激活\",\"userId\":12}]";
    /** InviteCodeVo of a valid code */
    public volatile String inviteCode = "{\"headUrl\":\"" + GameRoutes.IMAGE + "\",\"nickName\":\"师父老刘\"}";
    /** InviteWalletPageInfo */
    public volatile String inviteWallet = "{\"currenRmb\":\"1,012.50\",\"configList\":[{\"id\":31,\"rmb\":\"10\",\"rmbResult\":\"9.5\"},"
            + "{\"id\":32,\"rmb\":\"2,000\",\"rmbResult\":\"0\"}]}";
    /** List<WithDrawRewordVo> of the first page */
    public volatile String withdrawList = "[{\"day\":\"2026-12-01\",\"status\":1,\"rmb\":\"0.3\",\"title\":\"提现\"},"
            + "{\"day\":\"2026-12-02\",\"status\":2,\"rmb\":\"5\",\"cause\":\"金币不足\",\"title\":\"提现\"}]";
    /** List<BenefitVo> */
    public volatile String benefits = "[{\"date\":\"12-11\",\"discipleYield\":\"0.30\",\"discipleDiscipleYield\":\"0.10\",\"totalYield\":\"0.40\"},"
            + "{\"date\":\"12-12\",\"discipleYield\":\"0.20\",\"discipleDiscipleYield\":\"0.05\",\"totalYield\":\"0.25\"}]";

    public WalletRoutes(StubServer server) {
        server.route("/home/data/v1/user/withdraw/page", r -> GameRoutes.ok(walletInfo))
                .route("/home/data/v1/user/withdraw/count", r -> GameRoutes.ok(canWithdraw))
                .route("/home/data/v1/add/withdraw/rmb/new", r -> GameRoutes.ok(withdraw))
                .route("/home/data/v1/binding/idCardOrOpenId", r -> GameRoutes.ok("\"绑定成功\""))
                .route("/home/data/v1/withdrawStatus", r -> GameRoutes.ok(withdrawStatus))
                .route("/mcn/comment/ifShow/window", r -> GameRoutes.ok(scoreStatus))
                .route("/mcn/comment/submit/comment", r -> GameRoutes.ok("null"))
                .route("/guoyuan/invite/friendsPage", r -> GameRoutes.ok(invitePage))
                .route("/guoyuan/invite/friendsList", r -> GameRoutes.ok(friends))
                .route("/guoyuan/invite/vilidate/inviteCode", r -> GameRoutes.ok(inviteCode))
                .route("/guoyuan/invite/inputInvitationCode", r -> GameRoutes.ok("null"))
                .route("/guoyuan/invite/friendsWithdrawalPage", r -> GameRoutes.ok(inviteWallet))
                .route("/guoyuan/invite/friendsWithdrawal", r -> GameRoutes.ok("null"))
                .route("/guoyuan/invite/withdrawalList", r -> GameRoutes.ok(withdrawList))
                .route("/guoyuan/payTribute/yield/detail", r -> GameRoutes.ok(benefits));
    }
}
