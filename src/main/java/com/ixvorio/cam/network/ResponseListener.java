/*
 * Receives the response body on success, or a parsed ErrorResult on failure.
 */
package com.ixvorio.cam.network;

public interface ResponseListener {
    void onSuccess(String data);
    void onFailed(ErrorResult error);
}
