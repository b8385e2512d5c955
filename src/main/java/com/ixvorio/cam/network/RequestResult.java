package com.ixvorio.cam.network;

/**
 * Outcome of one HTTPS request in HttpModel: whether the server answered 200, and the body it
 * sent (the error body when it did not).
 */
public class RequestResult {

    /**
     * Both fields are set only in the constructor and never change afterwards.
     */
    private boolean success;
    private String msg;

    public RequestResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "RequestResult{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                '}';
    }
}
