/*
 * Generic outcome callback used by the order-state and online-version requests.
 */
package com.dj.tools.start;

public interface DJ_CheckAfter<T> {

	void afterFailed(String msg, Exception e);

	void afterSuccess(T result);
}
