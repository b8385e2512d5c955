package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/**
 * Stand-in for the NewbieGuide library's entry class: a plain replacement so the plugin runs; not
 * the real library. A guide is a series of pages, each a layout laid over the activity's content
 * (android.R.id.content) on a tinted mask.
 */
public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
