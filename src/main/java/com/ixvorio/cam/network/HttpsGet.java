/*
 * Declares an empty class with no fields or methods.
 */
package com.ixvorio.cam.network;

public class HttpsGet {
}
