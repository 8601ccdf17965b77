/*
 * Plain model with two public string fields, a head image URL and a nick name, which are read and
 * written directly.
 */
package com.zendera.orchard.invite.vo;

/**
 * @Description: 邀请码对应的师父信息
 */
public class InviteCodeVo {
    public String headUrl;
    public String nickName;
}
