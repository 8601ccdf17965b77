/*
 * Public-field holder, nested in InvitePageInfo, for the invite code and QR-code details.
 */
package com.zendera.orchard.invite.vo;

/**
 * @Description: 二维码信息
 */
public class ShowInvitePage {
    public String invitationCode;
    public String arCode;
    public String headImg;
    public String nickName;
}
