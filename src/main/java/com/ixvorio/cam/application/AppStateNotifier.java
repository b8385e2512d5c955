package com.ixvorio.cam.application;

/**
 * App-state notifier held by HXApplication; it carries no state of its own.
 */
public class AppStateNotifier {

    /**
     * Nothing to set up, since the class has no fields; HXApplication only needs to hold an
     * instance.
     */
    public AppStateNotifier() {
    }
}
