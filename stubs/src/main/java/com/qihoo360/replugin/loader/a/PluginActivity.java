package com.qihoo360.replugin.loader.a;

import android.app.Activity;

/**
 * Stand-in for the plugin framework's PluginActivity: a plain replacement so the plugin runs; not
 * the real library. Here the plugin runs as an ordinary app, so it is a plain Activity.
 */
public class PluginActivity extends Activity {
}
