/*
 * Tests three settings screens: motion and sound detection with their sensitivity dialogs and
 * time-period list, adding and editing a time period, and the motion-detection area. Activities
 * are built directly with Robolectric or by intent, and the screens they open come from next().
 * The helpers take a view root, so the same calls work on an activity's decor view and on the
 * latest dialog's. click() and dialog() idle the main looper so that posted work and new dialogs
 * are in place before anything is read. Only the area test launches the host; it reads the
 * application's player-id map to tell whether a live player is connected.
 */
package com.ixvorio.cam.main.setting.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.ixvorio.cam.R;
import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.main.setting.detect.home.bean.HXTimePeriod;
import com.ixvorio.cam.main.setting.detect.home.view.HXDetectSetActivity;
import com.ixvorio.cam.main.setting.detect.timeperiod.bean.HXTimePeriodWeek;
import com.ixvorio.cam.main.setting.detect.timeperiod.view.HXTimePeriodActivity;
import com.ixvorio.stub.HostStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/**
 * Detection settings, time periods and detection area, started by intent as the host or a test would.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectSetTest {

    /**
     * The decor view covers the whole window, so lookups find views anywhere in the activity.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View dialog() {
        // Idles first so that a dialog opened by the last click has been shown and is the latest
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons compare
        // directly with R.mipmap ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last. */
    private static Activity next(Activity from) throws Exception {
        // HostStart.started turns the intent from started last into a running activity; unlike
        // click(), this helper does not idle the looper.
        return HostStart.started(shadowOf(from).getNextStartedActivity());
    }

    /** Picks hour index and minute in the time dialog and confirms. */
    private static View pickTime(int hour, int minute) {
        // Leaves the dialog open and returns it, so callers can change the meridiem before
        // confirming. Hour position p stands for hour p + 1: in the test below 21 gives 22:30, 6
        // gives 07:00, and 0 with the second meridiem item gives 13:00. The minute position is the
        // minute itself.
        View d = dialog();
        ((WheelPicker) d.findViewById(R.id.wp_hx_hour)).setSelectedItemPosition(hour);
        ((WheelPicker) d.findViewById(R.id.wp_hx_minutes)).setSelectedItemPosition(minute);
        return d;
    }

    /** Toggles the week rows at the positions in the repeat dialog and confirms. */
    private static void tickWeeks(int... positions) {
        View d = dialog();
        ListView weeks = d.findViewById(R.id.lv_hx_week);
        // Tapping a row flips it. Position 0 is Mon, since clearing it from every day leaves Tue
        // to Sun; 2 is Wed, since adding it to Mon,Tue,Fri gives Mon,Tue,Wed,Fri.
        for (int p : positions) {
            weeks.getChildAt(p).findViewById(R.id.rl_hx_week_item).performClick();
        }
        // With no positions the selection is confirmed unchanged, so a period that repeats every
        // day stays that way.
        click(d, R.id.txt_hx_common_sure);
    }

    @Test
    public void motionAndSoundSwitchesSensitivityDialogAndTimePeriodList() {
        // Built without the host's launch; the checks here rely only on this screen.
        View a = root(Robolectric.buildActivity(HXDetectSetActivity.class).setup().get());
        View moveLevel = a.findViewById(R.id.rl_hx_move_sensitivity_adjustment_layout);
        // Turning motion detection on reveals the sensitivity row and shows the full-screen area.
        click(a, R.id.rl_hx_motion_detection);
        assertEquals(R.mipmap.hx_common_btn_open, icon(a, R.id.img_hx_motion_detection));
        assertEquals(View.VISIBLE, moveLevel.getVisibility());
        assertEquals("Full screen", text(a, R.id.txt_hx_motion_detection_area));
        click(a, R.id.rl_hx_move_sensitivity_adjustment_layout);
        View d = dialog();
        assertEquals("Motion detection sensitivity", text(d, R.id.txt_sensitivity_adjustment_title));
        // Picking a level closes the dialog at once and writes the level's name on the screen.
        click(d, R.id.rl_hx_sensitivity_adjustment_middle);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Medium", text(a, R.id.txt_hx_ensitivity_adjustment));
        click(a, R.id.rl_hx_move_sensitivity_adjustment_layout); // reopened: the chosen level is marked
        assertEquals(R.mipmap.hx_common_select_selected, icon(dialog(), R.id.img_hx_sensitivity_adjustment_middle));
        ShadowDialog.getLatestDialog().dismiss();

        click(a, R.id.rl_hx_sound_detection);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_detect_set_sound_sensitivity_adjustment).getVisibility());
        click(a, R.id.rl_hx_detect_set_sound_sensitivity_adjustment);
        assertEquals("Sound detection sensitivity", text(dialog(), R.id.txt_sensitivity_adjustment_title));
        click(dialog(), R.id.rl_hx_sensitivity_adjustment_low);
        assertEquals("Low", text(a, R.id.txt_hx_detect_set_sound_sensitivity_adjustment));

        // Three time periods are listed; the first runs 06:00 to 07:00 on Mon, Tue and Fri and
        // starts switched off.
        ListView list = a.findViewById(R.id.lv_hx_time_period);
        assertEquals(3, list.getChildCount());
        assertEquals("06:00-07:00", text(list.getChildAt(0), R.id.txt_hx_set_home_time_period_time));
        assertEquals("Mon,Tue,Fri", text(list.getChildAt(0), R.id.txt_hx_set_home_time_period_week));
        assertEquals(R.mipmap.hx_common_btn_close, icon(list.getChildAt(0), R.id.img_hx_set_home_time_period_enable));
        // The switch is inside the row, so the tap goes through the row's own view.
        click(list.getChildAt(0), R.id.rl_hx_set_home_time_period_enable);
        assertEquals(R.mipmap.hx_common_btn_open, icon(list.getChildAt(0), R.id.img_hx_set_home_time_period_enable));
    }

    @Test
    public void addingAndEditingATimePeriodShowTheChosenTimesAndWeeks() throws Exception {
        Activity detect = Robolectric.buildActivity(HXDetectSetActivity.class).setup().get();
        // Add opens the time-period screen set to every day, with the start-time row hidden.
        click(root(detect), R.id.ll_hx_add_time_period);
        View add = root(next(detect));
        assertEquals("Every day", text(add, R.id.txt_hx_time_period_repeat_weeks));
        assertEquals(View.GONE, add.findViewById(R.id.rl_hx_time_period_start_time).getVisibility());
        // Choosing time-zone detection is what lets the start time be picked.
        click(add, R.id.rl_hx_time_period_time_zone_detection);
        assertEquals(R.mipmap.hx_common_select_selected, icon(add, R.id.img_hx_time_period_time_zone_detection));
        click(add, R.id.rl_hx_time_period_start_time);
        View d = pickTime(21, 30);
        // The meridiem wheel follows the hour: position 21, which is 22 o'clock, selects the
        // second item.
        assertEquals(1, ((WheelPicker) d.findViewById(R.id.wp_hx_meridiem)).getCurrentItemPosition());
        click(d, R.id.txt_hx_common_sure);
        assertEquals("22:30", text(add, R.id.txt_hx_time_period_start_time));
        click(add, R.id.rl_hx_time_period_end_time);
        d = pickTime(0, 0);
        WheelPicker meridiem = d.findViewById(R.id.wp_hx_meridiem);
        meridiem.setSelectedItemPosition(1); // the afternoon turns 01 into 13
        assertEquals(1, meridiem.getCurrentItemPosition());
        click(d, R.id.txt_hx_common_sure);
        // An end earlier than the 22:30 start is shown with the "Next day" prefix.
        assertEquals("Next day 13:00", text(add, R.id.txt_hx_time_period_end_time));
        click(add, R.id.rl_hx_time_period_end_time);
        click(pickTime(6, 0), R.id.txt_hx_common_sure);
        // 07:00 is also before 22:30, so the prefix stays.
        assertEquals("Next day 07:00", text(add, R.id.txt_hx_time_period_end_time));
        click(add, R.id.rl_hx_time_period_repeat);
        tickWeeks();
        assertEquals("Every day", text(add, R.id.txt_hx_time_period_repeat_weeks));
        click(add, R.id.rl_hx_time_period_repeat);
        tickWeeks(0);
        assertEquals("Tue,Wed,Thu,Fri,Sat,Sun", text(add, R.id.txt_hx_time_period_repeat_weeks));

        ListView list = detect.findViewById(R.id.lv_hx_time_period);
        // Tapping the first row opens the same screen for editing, filled with that period's times
        // and weeks.
        click(list.getChildAt(0), R.id.rl_hx_set_homt_time_period_item);
        Activity editing = next(detect);
        View edit = root(editing);
        assertEquals("06:00", text(edit, R.id.txt_hx_time_period_start_time));
        assertEquals("07:00", text(edit, R.id.txt_hx_time_period_end_time));
        assertEquals("Mon,Tue,Fri", text(edit, R.id.txt_hx_time_period_repeat_weeks));
        click(edit, R.id.rl_hx_time_period_repeat);
        tickWeeks(2);
        // A ticked day is placed in week order, not added at the end.
        assertEquals("Mon,Tue,Wed,Fri", text(edit, R.id.txt_hx_time_period_repeat_weeks));
        click(edit, R.id.rl_hx_time_period_delete);
        // Delete closes the editing screen.
        assertTrue(editing.isFinishing());
    }

    @Test
    public void editingAPeriodAcrossMidnightShowsItsEndOnTheNextDay() {
        // A period from 23:00 to 01:30 on Wed, passed as the "timePeriod" extra with "isAdd"
        // false, as the list's edit tap would pass one.
        HXTimePeriodWeek wed = new HXTimePeriodWeek();
        wed.setPosition(2);
        wed.setStrCurWeek("Wed");
        HXTimePeriod period = new HXTimePeriod();
        period.setStartTimeHour("23");
        period.setStartTimeMin("00");
        period.setEndTimeHour("01");
        period.setEndTimeMin("30");
        period.setWeekList(Collections.singletonList(wed));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXTimePeriodActivity.class)
                .putExtra("isAdd", false).putExtra("timePeriod", period);
        View edit = root(Robolectric.buildActivity(HXTimePeriodActivity.class, intent).setup().get());
        // The 01:30 end is before the 23:00 start, so the saved period is shown as ending the next
        // day.
        assertEquals("Next day 01:30", text(edit, R.id.txt_hx_time_period_end_time));
    }

    @Test
    public void detectionAreaFullAndPartWithLiveVideoOfTheHostsDevice() throws Exception {
        // The host's launch is needed because the area screen shows live video from the host's
        // device.
        HostStart.hostLaunch();
        Activity detect = Robolectric.buildActivity(HXDetectSetActivity.class).setup().get();
        // Motion detection has to be on before the area row opens the area screen.
        click(root(detect), R.id.rl_hx_motion_detection);
        click(root(detect), R.id.rl_hx_motion_detection_area);
        View area = root(next(detect));
        View video = area.findViewById(R.id.suv_hx_set_motion_detection_area_part);
        View rect = area.findViewById(R.id.rv_hx_set_motion_detection_area_part);
        // The area starts as full screen, with the video hidden.
        assertEquals(View.GONE, video.getVisibility());

        click(area, R.id.rl_hx_set_motion_detection_area_part);
        assertEquals(R.mipmap.hx_common_select_selected, icon(area, R.id.img_hx_set_motion_detection_area_part));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.VISIBLE, rect.getVisibility());
        assertEquals(View.VISIBLE, area.findViewById(R.id.ll_hx_set_motion_detection_area_part_tip).getVisibility());
        // A width above zero shows that the rectangle has been laid out, not only made visible.
        assertTrue(rect.getWidth() > 0);
        // An entry in this map means a player is connected, so an empty map means none is.
        final Map<Integer, Integer> players = HXApplication.getApplication().getPlayerIdWindowMap();
        // Waits until a player connects, then lets 1500 more ms of video run.
        HostStart.runLooper(20000, () -> !players.isEmpty());
        HostStart.runLooper(1500, () -> false);

        // Going back to full hides the rectangle and the video and disconnects the player.
        click(area, R.id.rl_hx_set_motion_detection_area_full);
        assertEquals(View.GONE, rect.getVisibility());
        assertEquals(R.mipmap.hx_common_select_normal, icon(area, R.id.img_hx_set_motion_detection_area_part));
        assertTrue(players.isEmpty());
        // back to full before the P2P reply: the late reply connects no player
        click(area, R.id.rl_hx_set_motion_detection_area_part);
        click(area, R.id.rl_hx_set_motion_detection_area_full);
        // No player should appear, so this wait runs its whole span.
        HostStart.runLooper(20000, () -> !players.isEmpty());
        assertTrue(players.isEmpty());
        // back disconnects a player that is connected but not yet playing
        click(area, R.id.rl_hx_set_motion_detection_area_part);
        HostStart.runLooper(20000, () -> !players.isEmpty());
        click(area, R.id.rl_hx_common_left);
        assertTrue(players.isEmpty());
    }
}
