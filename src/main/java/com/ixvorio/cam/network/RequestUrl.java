/*
 * Holds the cloud endpoint URLs as constants built once from a configurable host address.
 */
package com.ixvorio.cam.network;

public class RequestUrl {
    // Cloud address host:port; the system property "cam.cloud.address" points it elsewhere (e.g. a test server).
    private static final String ADDRESS = System.getProperty("cam.cloud.address", "203.0.113.10:443");

    //获取p2p网络信息
    public static final String GET_P2P_INFO = "https://" + ADDRESS + "/v1/1234567890123456789012/devices/channels/p2p-connect/live";

    //获取回看播放源
    public static final String GET_PLAY_BACK_FILES = "https://" + ADDRESS + "/v1/1234567890123456789012/devices/channels/p2p-connect/live";


//    --------- start云存储回放事件---------
    //获取回看文件
    public static final String GET_CLOUD_PLAY_BACK_FILES = "https://" + ADDRESS + "/v1/1234567890123456789012/devices/{device_id}/channels/{channel_id}/cloud-records";
    //获取回看jvm地址
    public static final String GET_CLOUD_PLAY_BACK_JVM_URL = "https://" + ADDRESS + "/v1/1234567890123456789012/devices/{device_id}/channels/{channel_id}/cloud-records/playback-url";
    //获取控制token
    public static final String GET_PTZ_CONTROL_TOKEN = "https://" + ADDRESS + "/v1/1234567890123456789012/devices/{device_id}/channels/{channel_id}/control-token";

    //获取告警用户数据
    public static final String GET_ALARM_LIST = "https://" + ADDRESS + " /v1/alarms/history";


    //发送其他命令到设备
    public static final String SEND_CMD_TO_DEVICE = "https://" + ADDRESS + "/v1/1234567890123456789012/devices/{device_id}/{channel_id}/dev_set_userdata";

}
