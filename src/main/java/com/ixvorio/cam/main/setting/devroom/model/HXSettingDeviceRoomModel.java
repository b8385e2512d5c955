package com.ixvorio.cam.main.setting.devroom.model;

/**
 * <p>
 * 描述：设备房间模式层
 */
public class HXSettingDeviceRoomModel {
}
