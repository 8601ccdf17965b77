/*
 * Friend record with public fields and no accessors; userId is an int.
 */
package com.zendera.orchard.invite.vo;

/**
 * @Description: 好友信息
 */
public class FriendInfo {
    public String nickname;
    public int treeAge;
    public String createTime;
    public String msg;
    public int userId;
}
