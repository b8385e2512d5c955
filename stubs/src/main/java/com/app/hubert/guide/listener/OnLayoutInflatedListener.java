package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * Stand-in for the NewbieGuide library's OnLayoutInflatedListener: a plain replacement so the plugin
 * runs; not the real library. Told when a page's layout has been inflated and shown.
 */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
