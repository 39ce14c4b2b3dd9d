/* Stand-in for the QQ Connect SDK (not served here): told how a sign-in or an open-API request ended. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
