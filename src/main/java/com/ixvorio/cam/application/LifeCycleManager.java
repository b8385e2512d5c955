/*
 * Holds one lazily created, process-wide list of ApplicationLifeCycle objects. HXApplication adds
 * to it without duplicates and walks it in insertion order to call onStart.
 */
package com.ixvorio.cam.application;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleManager {
    private static LifeCycleManager sInstance;
    private List<ApplicationLifeCycle> mLifeCycleList = new ArrayList<ApplicationLifeCycle>();

    public static LifeCycleManager getInstance() {
        if (sInstance == null) {
            sInstance = new LifeCycleManager();
        }
        return sInstance;
    }

    public List<ApplicationLifeCycle> getLifeCycleList() {
        return mLifeCycleList;
    }
}
