/*
 * Failure kinds, each paired with a numeric code and an English message held in public final
 * fields.
 */
package com.norretia.juhesdk.middle.common;

public enum JUHE_RESULT {
    NETWORK_ERROR(1001, "network error"),
    SERVER_ERROR(1002, "server error"),
    JSON_EXCEPTION(1003, "json exception");

    public final int code;
    public final String msg;

    JUHE_RESULT(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
