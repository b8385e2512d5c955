package com.ixvorio.cam.network;

/**
 * A failed request: the cloud's error body {"error_code":…,"error_msg":…} read with Gson, or a
 * local failure such as "-1" for a transport error.
 */
public class ErrorResult {

    /**
     * The field names match the JSON keys, so Gson fills them without annotations. Renaming a
     * field breaks parsing.
     */
    private String error_code;
    private String error_msg;

    public ErrorResult(String errorCode, String errorMsg) {
        this.error_code = errorCode;
        this.error_msg = errorMsg;
    }

    public String getError_code() {
        return error_code;
    }

    @Override
    public String toString() {
        return "ErrorResult{" +
                "error_code='" + error_code + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
