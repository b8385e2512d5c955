package com.ixvorio.cam.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plugin's plain (non-MVP) activities.
 */
public class BaseActivity extends AppCompatActivity {
}
