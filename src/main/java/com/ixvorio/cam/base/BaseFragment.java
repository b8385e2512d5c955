package com.ixvorio.cam.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the plugin's fragments.
 */
public class BaseFragment extends Fragment {
}
