/* Stand-in for the closed vivo union SDK (com.vivo.unionsdk.open): only what this project calls. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();
    void onExitCancel();
}
