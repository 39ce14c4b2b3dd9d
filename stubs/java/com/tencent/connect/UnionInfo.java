/* Stand-in for the QQ Connect SDK (not served here): asks QQ's open API for the signed-in user's union id, as UserInfo does. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        UserInfo.get("https://graph.qq.com/oauth2.0/me?access_token=" + token.getAccessToken() + "&unionid=1&fmt=json", listener);
    }
}
