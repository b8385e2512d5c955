package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library's guide builder: a plain replacement so the plugin runs; not
 * the real library. Collects a guide's label, pages and alwaysShow flag; show() hands them to a
 * Controller.
 */
public class Builder {
    private final Activity activity;
    private String label;
    private boolean alwaysShow;
    private final List<GuidePage> pages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** Names the guide; a guide without alwaysShow is shown once per label. Required. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller show() {
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("a guide needs a label (setLabel)");
        }
        Controller controller = new Controller(activity, label, alwaysShow, pages);
        controller.show();
        return controller;
    }
}
