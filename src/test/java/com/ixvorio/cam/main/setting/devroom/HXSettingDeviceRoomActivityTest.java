/*
 * Walks the device-room screen the way a user reaches it. The settings home is built with a
 * Channel extra and its location row is clicked, and the intent that click starts is used to build
 * HXSettingDeviceRoomActivity. HostStart.hostLaunch runs before each test and hostClose after it,
 * so the rooms and the saved room come from HostStart. The test checks three things: the highlight
 * moves to the tapped cell, completing finishes the screen with a success toast, and the choice
 * shows both on the resumed home and on a fresh home.
 */
package com.ixvorio.cam.main.setting.devroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.devroom.view.HXSettingDeviceRoomActivity;
import com.ixvorio.cam.main.setting.home.view.HXSettingHomeActivity;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.stub.HostStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The room screen, opened from the settings home, against the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HXSettingDeviceRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        HostStart.hostLaunch();
    }

    @After
    public void tearDown() {
        HostStart.hostClose();
    }

    /**
     * Builds and runs the settings home through setup(), with the same channel extra the live view
     * passes. The controller is returned rather than the activity, so the caller can pause and
     * resume it around the room screen.
     */
    private static ActivityController<HXSettingHomeActivity> home() {
        return Robolectric.buildActivity(HXSettingHomeActivity.class, new Intent().putExtra("channel", new Channel())).setup();
    }

    /**
     * Returns the resource id that the cell's name background was created from, so selected and
     * unselected cells can be told apart by drawable id. The cell index is a GridView child
     * position, read after layout.
     */
    private static int background(GridView grid, int cell) {
        return shadowOf(grid.getChildAt(cell).findViewById(R.id.rl_hx_dev_room_name).getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the room label on the settings home. It is used on both the resumed home and a newly
     * built one.
     */
    private static String room(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_hx_dev_room_name)).getText().toString();
    }

    @Test
    public void roomsListedWithTheCurrentMarkedAndThePickedOneSaved() throws Exception {
        ActivityController<HXSettingHomeActivity> home = home();
        home.get().findViewById(R.id.rl_hx_dev_location).performClick();
        // The room screen gets exactly the intent the home started, so any extras the home adds
        // reach it.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Pausing the home before the room screen is built matches the normal activity order. The
        // later resume() then lets the home show the new room.
        home.pause();
        HXSettingDeviceRoomActivity a = Robolectric.buildActivity(HXSettingDeviceRoomActivity.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.gv_hx_dev_rooms);
        // world rooms: Living room (current), Bedroom, Kitchen, Study
        assertEquals(4, grid.getChildCount());
        assertEquals("Kitchen", ((TextView) grid.getChildAt(2).findViewById(R.id.txt_hx_dev_room_name)).getText().toString());
        // Cell 0 is the current room and must carry the select background, while cell 2 has the
        // plain one.
        assertEquals(R.drawable.hx_corner_dev_room_name_select_bg, background(grid, 0));
        assertEquals(R.drawable.hx_corner_dev_room_name_bg, background(grid, 2));

        grid.getChildAt(2).findViewById(R.id.rl_hx_dev_room_name).performClick();
        // The condition never holds, so the looper runs for the whole 100 ms budget before the
        // backgrounds are read again.
        HostStart.runLooper(100, () -> false);
        assertEquals(R.drawable.hx_corner_dev_room_name_bg, background(grid, 0));
        assertEquals(R.drawable.hx_corner_dev_room_name_select_bg, background(grid, 2));
        a.findViewById(R.id.rl_hx_complete).performClick();
        // Waits up to 1 s for the screen to finish. Finishing is taken as the sign that the save
        // went through, and the success toast is checked next.
        HostStart.runLooper(1000, a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.hx_common_mdy_suc), ShadowToast.getTextOfLatestToast());
        // Resuming the paused home must make it show Kitchen without it being rebuilt.
        home.resume();
        assertEquals("Kitchen", room(home.get()));
        // the host keeps it
        HostPluginConst.deviceRoomName = "";
        HXSettingHomeActivity again = home().get();
        HostStart.runLooper(1000, () -> false);
        assertEquals("Kitchen", room(again));
    }
}
