/*
 * Declares a callback for a page switch, carrying a boolean request flag.
 */
package com.ixvorio.cam.base;

public interface PagerListener {
    void onSwitchtoPage(boolean is_request);
}
