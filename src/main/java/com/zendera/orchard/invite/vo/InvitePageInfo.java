/*
 * Public-field holder for the invite page data. Money amounts are Strings, counts and ids are
 * ints, and showInvitePage nests the QR-code details.
 */
package com.zendera.orchard.invite.vo;

import java.util.List;

/**
 * @Description: 页面信息
 */
public class InvitePageInfo {
    public String inviteRmb;
    public String inviteRmbTotal;
    public int friendsCount;
    public String todayIncome;
    public String expectedAnnualIncome;
    public String apprenticeContribution;
    public String grandsonContribution;
    public int masterWorkerUserId;
    public String masterWorkerHeadImg;
    public String masterWorkerRmb;
    public String masterWorkerInvitationCode;
    public String masterWorkerName;
    /**
     * Kept as an int flag rather than a boolean.
     */
    public int ifShowInviteCode;
    public List<String> headImgList;

    public ShowInvitePage showInvitePage;
}
