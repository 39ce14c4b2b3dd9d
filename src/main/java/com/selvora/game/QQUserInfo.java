/*
 * Holds QQ session and profile values beside the openid, unionid, nickname and avatar fields
 * inherited from WXUserInfo, so one object can go wherever a WXUserInfo is expected.
 */
package com.selvora.game;

/**
 * QQ 用户信息：交给游戏的字段与微信相同，另有 QQ 的票据和资料
 */
public class QQUserInfo extends WXUserInfo {
    private String payToken;
    private String accessToken;
    private String pf;
    private String pfKey;
    private String sex;
    private String province;
    private String city;

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public void setPfKey(String pfKey) {
        this.pfKey = pfKey;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
