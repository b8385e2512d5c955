package com.ixvorio.cam.consts;

/**
 * Process-wide state shared by the host link and the cloud requests.
 */
public class CommonConst {

    /**
     * Access token sent as the Access-Token header of every cloud request. "Default" means no
     * token has been fetched from the host yet.
     */
    public static String token = "Default";

    /**
     * Set once MainActivity has run in this process.
     */
    public static boolean isAlreadyStartApp = false;
}
