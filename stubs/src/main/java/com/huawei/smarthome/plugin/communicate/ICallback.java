package com.huawei.smarthome.plugin.communicate;

/**
 * Stand-in for the host SDK's ICallback: a plain replacement so the plugin runs; not the real
 * library. The answer to a call the plugin makes to the host.
 */
public interface ICallback {
    void onSuccess(int code, String msg, String response);

    void onFailure(int code, String msg, String response);
}
