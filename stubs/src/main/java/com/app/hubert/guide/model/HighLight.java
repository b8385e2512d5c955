package com.app.hubert.guide.model;

import android.view.View;

/**
 * Stand-in for the NewbieGuide library's HighLight: a plain replacement so the plugin runs; not the
 * real library. A view of the activity left uncovered by a page's mask.
 */
public class HighLight {
    public enum Shape {
        RECTANGLE
    }

    private final View view;

    /**
     * The shape is ignored in this stub.
     */
    public HighLight(View view, Shape shape) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
