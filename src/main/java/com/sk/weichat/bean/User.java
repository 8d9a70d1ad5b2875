/*
 * User profile with an id, nickname, phone number and description. clone is overridden as public
 * so code outside the class can copy a user. Object.clone makes a shallow copy, but every field is
 * an immutable String, so the copy shares nothing that can change.
 */
package com.sk.weichat.bean;

/**
 * 用户
 */
public class User implements Cloneable {
    private String userId;
    private String nickName;
    private String telephone;
    private String description;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cannot actually throw here because the class implements Cloneable; the throws clause
        // only makes callers catch it.
        return super.clone();
    }
}
