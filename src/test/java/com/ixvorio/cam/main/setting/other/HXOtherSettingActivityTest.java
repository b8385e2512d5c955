/*
 * Checks three switches on HXOtherSettingActivity: indicator light, image flip and time watermark.
 * Their icons must show the device's values, flip on tap, and come back unchanged on a new screen.
 * HostStart is launched before each test. After each request the helper idle() runs the looper
 * until the busy overlay, a ProgressBar at the top of the content frame, is gone. A second test
 * switches the serial to the offline CAM0002 and expects a toast for both the failed read and the
 * failed set.
 */
package com.ixvorio.cam.main.setting.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixvorio.cam.R;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.other.view.HXOtherSettingActivity;
import com.ixvorio.stub.HostStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Other settings (indicator light, image flip, time watermark) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HXOtherSettingActivityTest {
    /**
     * ROWS and ICONS are parallel arrays: tapping ROWS[i] must change the icon in ICONS[i].
     */
    private static final int[] ROWS = {R.id.rl_hx_indicator_light, R.id.rl_hx_other_setting_flip_chip,
            R.id.rl_hx_other_setting_time_watermark};
    private static final int[] ICONS = {R.id.img_hx_indicator_light, R.id.img_hx_other_setting_flip_chip,
            R.id.img_hx_other_setting_time_watermark};

    @Before
    public void setUp() throws Exception {
        HostStart.hostLaunch();
    }

    /** Started as the settings home starts it, then run until the busy overlay is gone. */
    private static HXOtherSettingActivity start() throws Exception {
        // Starts with an empty intent. The switches are only read after idle(), once the initial
        // fetch has ended.
        HXOtherSettingActivity a = Robolectric.buildActivity(HXOtherSettingActivity.class, new Intent()).setup().get();
        idle(a);
        return a;
    }

    /**
     * Takes the last child of the content frame as the busy overlay. The wait lasts until that
     * view is hidden or its first child is no longer a ProgressBar, up to 20 s.
     */
    private static void idle(Activity a) throws Exception {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The view is captured once, before the wait starts, so an overlay added on top later is
        // not the one being watched.
        View last = content.getChildAt(content.getChildCount() - 1);
        HostStart.runLooper(20000, () -> !(last.isShown() && ((ViewGroup) last).getChildAt(0) instanceof ProgressBar));
    }

    private static int icon(Activity a, int id) {
        // Compares icons by the resource id their drawable was created from, such as
        // hx_common_btn_open or hx_common_btn_close.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesShowTheDevicesValuesAndChangeOnTap() throws Exception {
        HXOtherSettingActivity a = start();
        // world: indicator light on, image flip off, time watermark on
        int[] shown = {R.mipmap.hx_common_btn_open, R.mipmap.hx_common_btn_close, R.mipmap.hx_common_btn_open};
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(shown[i], icon(a, ICONS[i]));
            a.findViewById(ROWS[i]).performClick();
            idle(a);
            // The expected icon is toggled in place, so after the loop shown holds the values the
            // device now stores.
            shown[i] = shown[i] == R.mipmap.hx_common_btn_open ? R.mipmap.hx_common_btn_close : R.mipmap.hx_common_btn_open;
            assertEquals(shown[i], icon(a, ICONS[i]));
        }
        // the device kept them; a second tap sets the world's values again
        HXOtherSettingActivity again = start();
        // The new screen must show the toggled values. One more tap per row then flips each switch
        // back.
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(shown[i], icon(again, ICONS[i]));
            again.findViewById(ROWS[i]).performClick();
            idle(again);
        }
    }

    @Test
    public void failedRequestsShowTheirToasts() throws Exception {
        // With CAM0002 both the initial read and the later set fail.
        HostPluginConst.sn = "CAM0002";
        HXOtherSettingActivity a = start();
        assertEquals(a.getString(R.string.hx_common_get_data_from_dev_failed_toast), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_hx_indicator_light).performClick();
        idle(a);
        assertEquals(a.getString(R.string.hx_common_set_data_from_dev_failed_toast), ShadowToast.getTextOfLatestToast());
        // A failed set must leave the indicator icon at close instead of flipping it.
        assertEquals(R.mipmap.hx_common_btn_close, icon(a, R.id.img_hx_indicator_light));
    }
}
