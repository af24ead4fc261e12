/* Stand-in for the closed vivo union SDK (com.vivo.unionsdk.open): only what this project calls. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openid, String authToken);
    void onVivoAccountLogout(int resultCode);
    void onVivoAccountLoginCancel();
}
