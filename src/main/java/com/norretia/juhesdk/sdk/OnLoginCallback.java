/*
 * Login outcome callback, also used later to report that the player has logged out.
 */
package com.norretia.juhesdk.sdk;

public interface OnLoginCallback {
    void onLoginSuccess(String loginData);
    void onLoginFailed(int code, String msg);
    void onLogoutSuccess(String msg);
}
