/*
 * Result callback for one SDK step: a success message, or a failure code with a message.
 */
package com.norretia.juhesdk.sdk;

public interface IFlashCallback {
    void onSuccess(String msg);
    void onFailed(int code, String msg);
}
