package com.ixvorio.cam.network;

/**
 * Empty class with no members.
 */
public class HttpsGet {
}
