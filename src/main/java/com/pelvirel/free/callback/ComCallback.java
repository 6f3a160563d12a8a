/*
 * Callback pair reporting a result string on success or failure.
 */
package com.pelvirel.free.callback;

public interface ComCallback {
	
	void success(String data);
	void failed(String data);

}
