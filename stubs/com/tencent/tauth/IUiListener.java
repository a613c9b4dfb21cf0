/*
 * Stand-in for the Tencent QQ Connect SDK's com.tencent.tauth.IUiListener (not served by any registry): the
 * result callback of a QQ share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
