package com.ixvorio.cam.consts;

import java.util.Locale;

/**
 * The device and user data the host passes to MainActivity in its extras. The defaults are the
 * values MainActivity uses when a key is missing, so readers never see null.
 */
public class HostPluginConst {

    public static String accessId = "";

    public static String sdkVersion = "";

    public static Locale locale = Locale.getDefault();

    public static String deviceRoomName = "";

    public static String[] roomList = new String[0];

    public static boolean hasDeviceNewVersion = false;

    public static String mac = "";

    public static String role = "";

    public static String uuid = "";

    public static String deviceName = "";

    /**
     * -1 stays in place until the host supplies a theme id.
     */
    public static int __themeId = -1;

    public static String deviceId = "";

    public static boolean hasNewVersion = false;

    public static String sn = "";

    /**
     * Kept as a string. "-1" is used when the host passes no switch status.
     */
    public static String switchStatus = "-1";
}
