/*
 * Callback contract for device messages: a message type, player ID, result code and untyped extra.
 */
package com.ixvorio.cam.msg;

public interface IDeviceMessageLinsenter {
    void onNotify(int msgType, int playerId, int result, Object extra);
}
