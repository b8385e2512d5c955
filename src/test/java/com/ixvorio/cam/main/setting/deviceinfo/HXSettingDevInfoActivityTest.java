/*
 * Tests the device info screen in one method after the host's launch in setUp. The activity is
 * built twice. The first build uses the state left by the launch, so the new-version badge shows
 * and the version row asks the host, through HostRemoteControlManager, to open its upgrade page.
 * The second build comes after the static HostPluginConst.hasDeviceNewVersion is set to false, so
 * the badge is hidden and the same row shows a toast instead.
 */
package com.ixvorio.cam.main.setting.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.ixvorio.cam.R;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.deviceinfo.view.HXSettingDevInfoActivity;
import com.ixvorio.stub.HostStart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Device info, started by an intent after the host's launch (CAM0001 has newer firmware). */
@RunWith(RobolectricTestRunner.class)
public class HXSettingDevInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        HostStart.hostLaunch();
    }

    @Test
    public void showsVersionAndBadgeAndOpensTheHostsUpgradePageElseSaysUpToDate() throws Exception {
        HXSettingDevInfoActivity a = Robolectric.buildActivity(HXSettingDevInfoActivity.class, new Intent()).setup().get();
        // The plugin version is shown with a "v" prefix.
        assertEquals("v1.0.8", ((TextView) a.findViewById(R.id.txt_hx_setting_home_plugin_version)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_hx_device_has_new_version).getVisibility());
        a.findViewById(R.id.rl_hx_setting_home_dev_version).performClick();
        // The host's manager keeps the last page request as JSON: the target view, the device id
        // as data, and the page identifier.
        JSONObject page = HostRemoteControlManager.getLastOpenedView();
        assertEquals("10001", page.getString("targetView"));
        assertEquals("CAM0001", page.getString("data"));
        assertEquals("deviceUpgrade", page.getString("pageIdentifier"));
        a.findViewById(R.id.rl_hx_common_left).performClick();
        assertTrue(a.isFinishing());

        // Set after the first activity was built, so only the second one sees no new version.
        HostPluginConst.hasDeviceNewVersion = false;
        HXSettingDevInfoActivity b = Robolectric.buildActivity(HXSettingDevInfoActivity.class, new Intent()).setup().get();
        assertEquals(View.GONE, b.findViewById(R.id.img_hx_device_has_new_version).getVisibility());
        b.findViewById(R.id.rl_hx_setting_home_dev_version).performClick();
        // Runs 100 simulated ms of looper so the toast has been shown before it is read.
        HostStart.runLooper(100, () -> false);
        assertEquals(b.getString(R.string.hx_setting_home_dev_already_new_version), ShadowToast.getTextOfLatestToast());
    }
}
