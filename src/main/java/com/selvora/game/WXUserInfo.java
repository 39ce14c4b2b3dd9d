/*
 * Plain mutable holder for the four profile values the game gets: openid, unionid, nickname and
 * avatar URL. WXLoginHandler fills one shared instance field by field, and QQUserInfo extends it.
 */
package com.selvora.game;

public class WXUserInfo {
    private String openId;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
