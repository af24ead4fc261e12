/*
 * Callback for one juhe server request; LittleApiImp delivers both methods on the main thread.
 */
package com.norretia.juhesdk.web;

import org.json.JSONObject;

/**
 * The juhe server's reply, or a failure to get one.
 */
public interface WebAPICallback {
    void onSuccess(JSONObject data);
    void onFailure(int code, String msg);
}
