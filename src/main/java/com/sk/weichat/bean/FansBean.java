/*
 * Plain data holder for one row of the fans or following lists, with the two user ids, the other
 * side's nickname and the follow status code.
 */
package com.sk.weichat.bean;

/**
 * 粉丝/关注列表的一行。status：2 互相关注，1 我关注了对方，4 对方关注了我，0 没有关注
 */
public class FansBean {
    private String userId;
    private String toUserId;
    private String toNickname;
    /**
     * Left at 0, meaning no follow, when it is never set.
     */
    private int status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
