/*
 * Constructing one registers it with HXApplication, whose startup pass calls every registered
 * onStart once.
 */
package com.ixvorio.cam.application;

/**
* Description：应用的生命周期回调，当应用启动的时候，会自动调用onStart()
*/
public class ApplicationLifeCycle {
    public ApplicationLifeCycle() {
        HXApplication.addApplicationLifeCycle(this);
    }
    /**
     * 应用启动的时候调用
     */
    public void onStart() {

    }
}
