/*
 * Exercises HXSettingHomeActivity with HostStart set up before each test and closed after it. Most
 * tests build the screen through start() with a Channel extra. One test instead takes the live
 * view's own settings intent, so that the delete result can travel back to it. Values in
 * HostPluginConst such as deviceName, deviceRoomName, sn and role are changed between steps to
 * force a fresh fetch or a failure. Results are read from the views, the latest dialog or toast,
 * HostRemoteControlManager's last opened page, and the intents the screen starts.
 */
package com.ixvorio.cam.main.setting.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.ixvorio.cam.R;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.album.home.view.HXPhotoAlbumActivity;
import com.ixvorio.cam.main.setting.home.view.HXSettingHomeActivity;
import com.ixvorio.cam.main.setting.other.view.HXOtherSettingActivity;
import com.ixvorio.cam.main.setting.ptz.home.view.HXPTZSetActivity;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.cam.main.videoplay.view.HXVideoPlayActivity;
import com.ixvorio.stub.HostStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings home against the host stand-in (name, room, delete, host pages) and the cloud
 * stand-in (night vision), started as the live view starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HXSettingHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        HostStart.hostLaunch();
    }

    @After
    public void tearDown() {
        HostStart.hostClose();
    }

    /** Started with the extra HXVideoPlayActivity passes. */
    private static HXSettingHomeActivity start() {
        // The Channel is a new, empty instance, so the device id and names on screen come from
        // HostPluginConst and HostStart rather than from the extra.
        Intent intent = new Intent().putExtra("channel", new Channel());
        return Robolectric.buildActivity(HXSettingHomeActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHostNameRoomAndCloudNightVision() throws Exception {
        // Both cached values are blanked first, so the name and room shown have to be fetched
        // rather than taken from the cache.
        HostPluginConst.deviceName = HostPluginConst.deviceRoomName = "";
        HXSettingHomeActivity a = start();
        TextView night = a.findViewById(R.id.txt_hx_infrared_night);
        // Night vision is loaded on its own path and can take up to 20 s of looper time. The label
        // is empty until then, so its length is the ready signal.
        HostStart.runLooper(20000, () -> night.length() > 0);
        assertEquals("Front door camera", text(a, R.id.txt_hx_device_name));
        assertEquals("Living room", text(a, R.id.txt_hx_dev_room_name));
        assertEquals(a.getString(R.string.hx_setting_home_infrared_night_auto), night.getText().toString());

        // the cloud cannot reach the offline device
        HostPluginConst.sn = "CAM0002";
        // A second screen is started with the serial of the offline device. Its toast is checked
        // through the first activity's strings, which are the same resources.
        start();
        // Waits until any toast has been shown. The expected one is the get-data failure for the
        // offline device.
        HostStart.runLooper(20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.hx_common_get_data_from_dev_failed_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameIsKeptByTheHostAndAnEmptyNameIsRefused() throws Exception {
        HXSettingHomeActivity a = start();
        a.findViewById(R.id.rl_hx_mdy_dev_name).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.edittxt_hx_mdy_dev_name)).setText("Porch camera");
        // Confirming the new name closes the dialog once the rename is done, so the wait ends when
        // the dialog is no longer showing.
        dlg.findViewById(R.id.txt_hx_modify_name_sure).performClick();
        HostStart.runLooper(1000, () -> !dlg.isShowing());
        assertEquals("Porch camera", text(a, R.id.txt_hx_device_name));
        // Clearing the cached name forces the next screen to read the name again, which proves
        // that HostStart stored the rename.
        HostPluginConst.deviceName = "";
        HXSettingHomeActivity again = start();
        HostStart.runLooper(1000, () -> false);
        assertEquals("Porch camera", text(again, R.id.txt_hx_device_name));

        a.findViewById(R.id.rl_hx_mdy_dev_name).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        // The clear-input button empties the field, so confirming sends an empty name.
        empty.findViewById(R.id.rl_hx_mdy_dev_name_clear_input).performClick();
        empty.findViewById(R.id.txt_hx_modify_name_sure).performClick();
        HostStart.runLooper(1000, () -> false);
        // The refusal shows the modify-failed text followed by " : 1005", and the dialog must stay
        // open.
        assertEquals(a.getString(R.string.hx_common_mdy_failed) + " : 1005", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
    }

    @Test
    public void nightVisionChoiceIsSentAndTheDevicesAnswerShown() throws Exception {
        HXSettingHomeActivity a = start();
        TextView night = a.findViewById(R.id.txt_hx_infrared_night);
        HostStart.runLooper(20000, () -> night.length() > 0);
        // ends on auto, the world's value
        int[][] rows = {{R.id.rl_hx_infrared_night_normally_open, R.string.hx_setting_home_infrared_night_normally_open},
                {R.id.rl_hx_infrared_night_normally_close, R.string.hx_setting_home_infrared_night_normally_close},
                {R.id.rl_hx_infrared_night_auto, R.string.hx_setting_home_infrared_night_auto}};
        // Each pass reopens the night-vision dialog from its row, taps one mode and waits up to 20
        // s for the dialog to close before reading the label. The order of the rows matters,
        // because the last tap leaves the device on auto.
        for (int[] row : rows) {
            a.findViewById(R.id.rl_hx_nfrared_night).performClick();
            Dialog dlg = ShadowDialog.getLatestDialog();
            dlg.findViewById(row[0]).performClick();
            HostStart.runLooper(20000, () -> !dlg.isShowing());
            assertEquals(a.getString(row[1]), night.getText().toString());
        }
    }

    @Test
    public void deleteClosesSettingsAndTheLiveViewAndAHostFailureShowsItsCode() throws Exception {
        // Takes the next activity started on the application object and builds the live view from
        // it. The settings home then gets the live view's real for-result intent.
        Intent liveIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HXVideoPlayActivity live = Robolectric.buildActivity(HXVideoPlayActivity.class, liveIntent).setup().get();
        // The live view's right title button opens settings for a result. That intent is kept so
        // the result can be returned to it.
        live.findViewById(R.id.rl_hx_common_right).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(live).getNextStartedActivityForResult();
        HXSettingHomeActivity a = Robolectric.buildActivity(HXSettingHomeActivity.class, forResult.intent).setup().get();
        a.findViewById(R.id.rl_hx_delete_device).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.txt_hx_dev_del_sure).performClick();
        // Waits up to 1 s for the settings screen to finish after the delete is confirmed.
        HostStart.runLooper(1000, a::isFinishing);
        assertEquals(a.getString(R.string.hx_common_del_suc), ShadowToast.getTextOfLatestToast());
        assertFalse(dlg.isShowing());
        // The result intent has to carry isDel set to true, because the live view decides from it
        // whether to close.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isDel", false));
        // receiveResult delivers the settings result code and intent to the live view directly,
        // after which the live view must be finishing.
        shadowOf(live).receiveResult(forResult.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(live.isFinishing());

        // the host no longer has the device
        HXSettingHomeActivity b = start();
        b.findViewById(R.id.rl_hx_delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_hx_dev_del_sure).performClick();
        // The device is already gone from HostStart, so this delete fails. The condition never
        // holds and the full 1 s passes before the toast is read.
        HostStart.runLooper(1000, () -> false);
        // The failure toast joins the delete-failed text and the code 1004 with " : ", and the
        // settings screen stays open.
        assertEquals(a.getString(R.string.hx_common_del_failed) + " : 1004", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
    }

    @Test
    public void hostPagesOpenThroughTheHostAndCloudOnlyForTheOwner() throws Exception {
        HXSettingHomeActivity a = start();
        // Pairs each row id with the targetView number the host page request must carry.
        int[][] rows = {{R.id.rl_hx_setting_home_dev_info, 10002}, {R.id.rl_hx_setting_home_dev_network_info, 10003},
                {R.id.rl_hx_cloud, 10007}};
        for (int[] row : rows) {
            a.findViewById(row[0]).performClick();
            // Each click has to reach the host as an open-view request, with the paired targetView
            // and the device serial CAM0001 as data.
            JSONObject page = HostRemoteControlManager.getLastOpenedView();
            assertEquals(String.valueOf(row[1]), page.getString("targetView"));
            assertEquals("CAM0001", page.getString("data"));
        }
        // The cloud row is checked on a newly started screen after the role changes to member, and
        // it has to be GONE there.
        HostPluginConst.role = "member";
        assertEquals(View.GONE, start().findViewById(R.id.rl_hx_cloud).getVisibility());
    }

    @Test
    public void entriesOpenTheAlbumPtzAndOtherSettings() {
        HXSettingHomeActivity a = start();
        int[] rows = {R.id.rl_hx_album, R.id.rl_hx_setting_home_ptz, R.id.rl_hx_setting_home_other};
        Class<?>[] screens = {HXPhotoAlbumActivity.class, HXPTZSetActivity.class, HXOtherSettingActivity.class};
        // rows and screens are parallel arrays. A click on rows[i] must start screens[i] by class
        // name.
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Building each target from the captured intent shows that it can start with the
            // extras the home put in.
            assertNotNull(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get());
        }
    }
}
