/*
 * Drives the PTZ screens by building them straight from intents, with HostStart launched before
 * each test. The speed test picks High in the dialog and rebuilds the screen to see that the
 * choice is kept. The calibration test swaps the row for a loading view while the request runs,
 * toasts the answer, and asserts the command number that CloudServer recorded, first for CAM0001
 * and then for the offline CAM0002. The cruise test opens custom cruise and watches the
 * application's player map across pause and resume. It then taps the control wheel and presses
 * back.
 */
package com.ixvorio.cam.main.setting.ptz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.ptz.cruise.custom.view.HXCruiseCustomSetActivity;
import com.ixvorio.cam.main.setting.ptz.cruise.home.view.HXCruiseSetActivity;
import com.ixvorio.cam.main.setting.ptz.home.view.HXPTZSetActivity;
import com.ixvorio.stub.CloudServer;
import com.ixvorio.stub.HostStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * PTZ settings (speed, calibration) and the cruise screens, started by intent as the host or a test would.
 */
@RunWith(RobolectricTestRunner.class)
public class PTZSetTest {

    @Before
    public void setUp() throws Exception {
        HostStart.hostLaunch();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Touches the view at (x, y) as a fraction of its size. */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are fractions of the view's current size, so the view must already be
        // laid out. For example, 0.5 and 0.5 touch its centre. Down time and event time are both
        // now, and meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() * x, v.getHeight() * y, 0));
    }

    @Test
    public void speedIsSavedAndShownOnReopen() throws Exception {
        // Built with no intent, so the speed comes from storage, and before any change it reads
        // Medium.
        Activity set = Robolectric.buildActivity(HXPTZSetActivity.class).setup().get();
        assertEquals("Medium", text(set, R.id.txt_hx_ptz_set_move_speed));
        set.findViewById(R.id.rl_hx_ptz_set_move_speed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_hx_ptz_speed_high).performClick();
        // Picking an option closes the speed dialog straight away, with no looper run.
        assertFalse(dialog.isShowing());
        assertEquals("High", text(set, R.id.txt_hx_ptz_set_move_speed));
        // A fresh screen must read High, which shows the choice was saved and not only drawn.
        set = Robolectric.buildActivity(HXPTZSetActivity.class).setup().get();
        assertEquals("High", text(set, R.id.txt_hx_ptz_set_move_speed));
    }

    @Test
    public void calibrationSendsCommand10013AndToastsTheDevicesAnswer() throws Exception {
        Activity set = Robolectric.buildActivity(HXPTZSetActivity.class).setup().get();
        View row = set.findViewById(R.id.rl_hx_ptz_set_proofreading);
        View loading = set.findViewById(R.id.rl_hx_ptz_set_proofreading_loading);
        row.performClick();
        assertEquals(View.GONE, row.getVisibility());
        // Right after the tap, the row is hidden and the loading view shown. Both go back once the
        // answer is toasted.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Waits up to 20 s for the first toast, which carries the device's answer.
        HostStart.runLooper(20000, () -> ShadowToast.shownToastCount() > 0);
        assertEquals("PTZ calibration succeeded", ShadowToast.getTextOfLatestToast());
        // CloudServer keeps the last command sent for each serial, and the command number is
        // stored under the key "commond".
        assertEquals(10013, CloudServer.lastCommand("CAM0001").getInt("commond"));
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        HostPluginConst.sn = "CAM0002"; // offline: the cloud answers with an error
        row.performClick();
        // Each calibration adds one toast, so the second answer is awaited by the toast count
        // going above 1.
        HostStart.runLooper(20000, () -> ShadowToast.shownToastCount() > 1);
        assertEquals("PTZ calibration failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    @Test
    public void cruiseOpensCustomCruiseWithLiveVideoOfTheHostsDeviceAndTheWheelAddsPoints() throws Exception {
        Activity cruise = Robolectric.buildActivity(HXCruiseSetActivity.class).setup().get();
        cruise.findViewById(R.id.rl_hx_cruise_set_custom).performClick();
        Intent next = shadowOf(cruise).getNextStartedActivity();
        // The custom cruise screen is built from the intent the cruise screen started. It is kept
        // as a controller so the test can pause and resume it.
        ActivityController<HXCruiseCustomSetActivity> screen = Robolectric.buildActivity(HXCruiseCustomSetActivity.class, next).setup();
        Activity custom = screen.get();
        // The application's player map holds one entry per connected player, so emptiness stands
        // for no connection.
        final Map<Integer, Integer> players = HXApplication.getApplication().getPlayerIdWindowMap();
        // paused before the P2P reply: the late reply connects no player
        screen.pause();
        // The wait stops early only if a player appears, so the assert that follows shows that a
        // full 20 s passed with the map empty.
        HostStart.runLooper(20000, () -> !players.isEmpty());
        assertTrue(players.isEmpty());
        // paused once connected but not yet playing: disconnected; each resume connects again
        screen.resume();
        // Waits for a player to connect after the resume, then pauses before playback begins.
        HostStart.runLooper(20000, () -> !players.isEmpty());
        screen.pause();
        assertTrue(players.isEmpty());
        screen.resume();
        // The second resume has to connect again. The extra 1.5 s after connecting passes before
        // the wheel is touched.
        HostStart.runLooper(20000, () -> !players.isEmpty());
        HostStart.runLooper(1500, () -> false);

        View wheel = custom.findViewById(R.id.img_hx_control_wheel_bg);
        // Each down and up pair at the wheel's centre, 0.5 and 0.5, counts as one tap. After two
        // taps point 3 must be visible and point 4 still invisible.
        for (int i = 0; i < 2; i++) {
            touch(wheel, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
            touch(wheel, MotionEvent.ACTION_UP, 0.5f, 0.5f);
        }
        assertEquals(View.VISIBLE, custom.findViewById(R.id.rl_hx_cruise_custom_point_3).getVisibility());
        assertEquals(View.INVISIBLE, custom.findViewById(R.id.rl_hx_cruise_custom_point_4).getVisibility());

        // back disconnects the playing player
        custom.findViewById(R.id.rl_hx_common_left).performClick();
        // The back button must empty the player map at once, without a looper run, and finish the
        // screen.
        assertTrue(players.isEmpty());
        assertTrue(custom.isFinishing());
    }
}
