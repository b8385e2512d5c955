/*
 * Drives the playback screen end to end for SD-card (type 1) and cloud (type 2) days. start()
 * fills a playing Channel on player 99, launches the screen and waits in awaitPlay until the
 * loading layout hides; tests then read the time line's record bars and position, click controls
 * and pick days in the calendar dialog. The default time zone is moved before each test so local
 * time is 14:xx, placing one hour ago inside the day's records, and is restored afterwards with
 * the World data a test may have edited. Looper time is run through HostStart.runLooper, and
 * positions are compared in milliseconds with World.now().
 */
package com.ixvorio.cam.main.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.consts.CommonConst;
import com.ixvorio.cam.main.playback.view.HXPlayBackActivity;
import com.ixvorio.cam.main.playback.widget.timeline_new.CWTimeShaft;
import com.ixvorio.cam.main.playback.widget.timeline_new.CWTimeShaftRecordBean;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.stub.CloudServer;
import com.ixvorio.stub.HostStart;
import com.ixvorio.stub.World;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * SD-card (type 1) and cloud (type 2) playback against the player and cloud stand-ins, started the
 * way the live view starts it, with the live view's playing Channel.
 */
@RunWith(RobolectricTestRunner.class)
public class HXPlayBackActivityTest {
    /**
     * One hour in milliseconds, used for zone offsets and for position arithmetic.
     */
    private static final long HOUR = 3600000;
    /**
     * The default zone found before the test, put back in reloadWorld.
     */
    private TimeZone zone;
    /**
     * The screen of the latest start() call; a second call in the same test replaces it.
     */
    private HXPlayBackActivity a;

    /**
     * Local time 14:xx, so that now - 1 h lies inside the world file's SD and cloud records; set for
     * each test, as Robolectric's resetters may put the default zone back after one.
     */
    @Before
    public void afternoon() {
        zone = TimeZone.getDefault();
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 14 minus the current UTC hour, so the local hour is utc + (14 - utc) = 14
        // with minutes unchanged; at 09:40 UTC the zone is +5 h and local time 14:40, at 20:10 UTC
        // it is -6 h.
        TimeZone.setDefault(new SimpleTimeZone((int) ((14 - utc) * HOUR), "afternoon"));
    }

    @After
    public void reloadWorld() {
        // Reloads the World data after tests that edit it, such as the emptied sdRecords list, so
        // the next test starts from the file's data.
        World.reload();
        TimeZone.setDefault(zone);
    }

    /** As HXVideoPlayActivity.jumpToPlayBackByType, after its stream played (player id 99). */
    private void start(int type, String sn) throws Exception {
        CloudServer.start();
        CommonConst.token = "host-token-test";
        // The Channel describes a stream already playing on player id 99, the state the live view
        // hands over.
        Channel channel = new Channel();
        channel.setDeviceId(sn);
        channel.setPlay(true);
        channel.setPlayerId(99);
        Bundle bundle = new Bundle();
        // The Channel goes in as a Serializable under "channel" and the type as an int, 1 for SD
        // card, 2 for cloud.
        bundle.putSerializable("channel", channel);
        bundle.putInt("type", type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXPlayBackActivity.class).putExtras(bundle);
        a = Robolectric.buildActivity(HXPlayBackActivity.class, intent).setup().get();
        awaitPlay();
    }

    /** Until the loading layout goes, then to the first position (one second after 169). */
    private void awaitPlay() throws Exception {
        // Polls the looper for up to 20 s until the loading layout is no longer shown; isShown
        // also turns false when a parent is hidden.
        HostStart.runLooper(20000, () -> !a.findViewById(R.id.rl_hx_play_back_loading).isShown());
        // A further 1.5 s lets the first position be set before tests read pos().
        run(1500);
    }

    private static void run(long ms) throws Exception {
        // A condition that never holds makes runLooper use the whole time given.
        HostStart.runLooper(ms, () -> false);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private CWTimeShaft line() {
        return a.findViewById(R.id.cw_hx_time_line);
    }

    private long pos() {
        // The time line's current time in epoch milliseconds.
        return line().getCurTimeShaftTime().getTimeInMillis();
    }

    private static String day(Calendar c, String time) {
        // Prefixes the date as "yyyy-MM-dd ", so day(c, "") ends in a space, trimmed where it is
        // compared with the date label.
        return new SimpleDateFormat("yyyy-MM-dd ").format(c.getTime()) + time;
    }

    /** Opens the calendar dialog, goes back a month if the day lies there and taps the day. */
    private void pickDay(Calendar picked) {
        click(R.id.rl_hx_calendar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens on the current month, so one tap on the left arrow reaches a day of
        // last month; callers pick days at most one month back.
        if (picked.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            dialog.findViewById(R.id.ll_hx_record_left).performClick();
        }
        tapDay(dialog, picked.get(Calendar.DAY_OF_MONTH), false);
    }

    /** Taps the cell of that day number in the page's own month, or in a greyed neighbour month. */
    private static void tapDay(Dialog dialog, int day, boolean greyed) {
        cell(dialog, day, greyed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day cell as the page's grid draws it. */
    private static View cell(Dialog dialog, int day, boolean greyed) {
        GridView grid = dialog.findViewById(R.id.record_gridView);
        // The loop has no bound, so the wanted cell must be on the page. A cell counts as greyed
        // in the first row (cell < 7) with a value over 20, the previous month's tail, or after
        // cell 20 with a value under 15, the next month's head; a 30 at cell 2 is greyed, a 30 at
        // cell 33 is the page's own.
        for (int cell = 0; ; cell++) {
            int value = (Integer) grid.getAdapter().getItem(cell);
            if (value == day && greyed == (cell < 7 && value > 20 || cell > 20 && value < 15)) {
                // The cell view is made fresh from the adapter, so it does not depend on which
                // cells the grid has laid out.
                return grid.getAdapter().getView(cell, null, grid).findViewById(R.id.date_item);
            }
        }
    }

    @Test
    public void sdCardDayPlaysAndTheTimeLineFollowsOrShowsNoData() throws Exception {
        start(1, "CAM0001");
        // The bars are read from the time line's private "data" field; this SD day has three
        // records.
        List<CWTimeShaftRecordBean> bars = ReflectionHelpers.getField(line(), "data");
        assertEquals(3, bars.size());
        assertEquals(day(Calendar.getInstance(), "06:10:00"), bars.get(1).getBegin_time());
        long first = pos();
        // Playback starts about an hour before the World clock; 10 s of slack covers the loading
        // time.
        assertTrue(Math.abs(World.now() - HOUR - first) < 10000);
        run(3000);
        // At speed 1 the position moves exactly as far as the looper time run, here 3000 ms.
        assertEquals(first + 3000, pos());
        // The label shows the position as 12-hour English time; at 14:xx minus an hour that reads
        // like 01:05:09 PM.
        assertEquals(new SimpleDateFormat("hh:mm:ss aa", Locale.ENGLISH).format(pos()), text(R.id.txt_hx_play_time));
        // the one bar in view is the "1" record running since 07:00, drawn in that type's colour
        Canvas drawn = new Canvas();
        // Drawing into a bare Canvas lets its shadow record each rectangle and its paint.
        line().draw(drawn);
        assertEquals(1, shadowOf(drawn).getRectPaintHistoryCount());
        assertEquals(a.getColor(R.color.hx_time_shaft_view_background_1), shadowOf(drawn).getLastDrawnRect().paint.getColor());

        // Emptying the device's sdRecords and starting again gives a day with no records.
        World.device("CAM0001").put("sdRecords", new JSONArray());
        start(1, "CAM0001");
        assertEquals("No recordings on this day", text(R.id.txt_hx_playback_normal_tip1));
        // nothing plays: a tap on the picture offers no play/pause or +-10 s
        click(R.id.rl_hx_play_back_layout);
        // The play/pause button stays hidden after the tap since nothing plays.
        assertEquals(View.GONE, a.findViewById(R.id.img_hx_play_or_pasue).getVisibility());
    }

    @Test
    public void cloudDayPlaysFromAnHourAgoOrShowsTheCloudError() throws Exception {
        start(2, "CAM0001");
        List<CWTimeShaftRecordBean> bars = ReflectionHelpers.getField(line(), "data");
        assertEquals(3, bars.size());
        // The second cloud bar ends at 08:30:00 on today's date.
        assertEquals(day(Calendar.getInstance(), "08:30:00"), bars.get(1).getEnd_time());
        long first = pos();
        assertTrue(Math.abs(World.now() - HOUR - first) < 10000);
        run(2000);
        assertEquals(first + 2000, pos());

        // With serial CAM9999 the search fails and the tip shows the returned error code.
        start(2, "CAM9999");
        assertEquals("Could not search the recordings (error IVM.20000036)", text(R.id.txt_hx_playback_normal_tip1));
    }

    @Test
    public void draggingTheTimeLineAndTheTenSecondButtonsSeek() throws Exception {
        start(1, "CAM0001");
        long first = pos();
        // The drag below shows the default scale as 60 dp per hour, so hour is that width in
        // pixels; at density 2 it is 120 px.
        float hour = 60 * a.getResources().getDisplayMetrics().density;
        // Dragging right by one hour's width moves the position one hour earlier.
        line().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 5, 0));
        line().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + hour, 5, 0));
        line().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + hour, 5, 0));
        run(1000);
        assertEquals(first - HOUR, pos());
        // Each ten-second button shifts by 10000 ms, so back then forward returns to the dragged
        // position.
        click(R.id.ll_hx_play_back_fast_back);
        run(1000);
        assertEquals(first - HOUR - 10000, pos());
        click(R.id.ll_hx_play_back_fast_forward);
        run(1000);
        assertEquals(first - HOUR, pos());
    }

    @Test
    public void pauseResumeSpeedAndSound() throws Exception {
        start(1, "CAM0001");
        long p = pos();
        // Paused, the button shows the play icon and three seconds of looper time leave the
        // position where it was.
        click(R.id.img_hx_play_or_pasue);
        assertEquals(R.mipmap.hx_play_back_status_play, icon(R.id.img_hx_play_or_pasue));
        run(3000);
        assertEquals(p, pos());
        click(R.id.img_hx_play_or_pasue);
        assertEquals(R.mipmap.hx_play_back_status_pause, icon(R.id.img_hx_play_or_pasue));
        run(2000);
        assertEquals(p + 2000, pos());

        // Each speed tap steps x1 to x2 to x4 and back to x1; after one settling second, the next
        // second moves the position by 1000 ms times the speed: 2000, 4000, 1000.
        int[] icons = {R.mipmap.hx_play_back_speed_x2, R.mipmap.hx_play_back_speed_x4, R.mipmap.hx_play_back_speed_x1};
        long[] steps = {2000, 4000, 1000};
        for (int i = 0; i < 3; i++) {
            click(R.id.rl_hx_play_back_speed);
            assertEquals(icons[i], icon(R.id.img_hx_play_back_speed));
            run(1000);
            p = pos();
            run(1000);
            assertEquals(steps[i], pos() - p);
        }

        // Sound starts off, so the first tap turns it on and the second off again.
        click(R.id.rl_hx_play_back_sound);
        assertEquals(R.mipmap.hx_video_voice_on, icon(R.id.img_hx_play_back_sound));
        click(R.id.rl_hx_play_back_sound);
        assertEquals(R.mipmap.hx_video_voice_off, icon(R.id.img_hx_play_back_sound));
    }

    @Test
    public void snapshotAndRecordingGoToTheAlbumFolders() throws Exception {
        start(2, "CAM0001");
        click(R.id.rl_hx_play_back_snap);
        // The snapshot is named serial_digits.jpg; list()[0] expects it to be the only file in the
        // folder.
        assertTrue(new File(AppConst.snapshotPath).list()[0].matches("CAM0001_\\d+\\.jpg"));
        click(R.id.rl_hx_play_back_record);
        // While recording the record icon shows selected; a second tap after 3 s stops it and
        // writes an mp4 named with the serial and two digit-and-dash times.
        assertEquals(R.mipmap.hx_video_select_record, icon(R.id.img_hx_play_back_record));
        run(3000);
        click(R.id.rl_hx_play_back_record);
        assertEquals(R.mipmap.hx_video_normal_record, icon(R.id.img_hx_play_back_record));
        assertTrue(new File(AppConst.videoPath).list()[0].matches("CAM0001_[-\\d]+_[-\\d]+\\.mp4"));
    }

    @Test
    public void fullScreenAndBack() throws Exception {
        start(1, "CAM0001");
        click(R.id.rl_hx_play_back_full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // the timeline ends 40 dp above the bottom of the landscape screen, whose height is the short side
        DisplayMetrics screen = a.getResources().getDisplayMetrics();
        // The 1 px delta covers rounding when dp are turned into pixels.
        assertEquals(Math.min(screen.widthPixels, screen.heightPixels) - 40 * screen.density, line().getY() + line().getHeight(), 1);
        click(R.id.rl_hx_play_back_layout);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_hor_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_hx_common_title).getVisibility());
        // The landscape speed control sets the same speed as portrait, so portrait shows x2 once
        // back.
        click(R.id.rl_hx_hor_play_back_speed);
        assertEquals(R.mipmap.hx_hor_video_normal_speed_x2, icon(R.id.img_hx_hor_play_back_speed));
        click(R.id.rl_hx_hor_common_left);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.rl_hx_hor_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_common_title).getVisibility());
        assertEquals(R.mipmap.hx_play_back_speed_x2, icon(R.id.img_hx_play_back_speed));
    }

    /** Picking another day reloads that day; what the last stream left does not carry over. */
    @Test
    public void anotherDayFromTheCalendarIsLoadedWithFreshControls() throws Exception {
        start(2, "CAM0001");
        // Snapshot, recording, speed and pause are all changed first, so the checks after the day
        // change show each is back at its start state.
        click(R.id.rl_hx_play_back_snap);
        click(R.id.rl_hx_play_back_record);
        click(R.id.rl_hx_play_back_speed);
        click(R.id.img_hx_play_or_pasue);
        // The 15th of last month, reached by one left-arrow tap in pickDay.
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.MONTH, -1);
        picked.set(Calendar.DAY_OF_MONTH, 15);
        pickDay(picked);
        assertEquals(day(picked, "").trim(), text(R.id.txt_hx_select_date_txt));
        // Until the new day plays, the snapshot control shows its disabled icon.
        assertEquals(R.mipmap.hx_video_unenable_snap, icon(R.id.img_hx_play_back_snap));
        awaitPlay();
        List<CWTimeShaftRecordBean> bars = ReflectionHelpers.getField(line(), "data");
        // The picked day's last bar runs to 23:59:59.
        assertEquals(day(picked, "23:59:59"), bars.get(2).getEnd_time());
        assertEquals(day(picked, ""), day(line().getCurTimeShaftTime(), ""));

        // A tap shows pause, so playback runs; one speed tap gives x2, so speed was reset to x1;
        // the landscape record icon is normal, so recording stopped.
        click(R.id.rl_hx_play_back_layout);
        assertEquals(R.mipmap.hx_play_back_status_pause, icon(R.id.img_hx_play_or_pasue));
        click(R.id.rl_hx_play_back_speed);
        assertEquals(R.mipmap.hx_play_back_speed_x2, icon(R.id.img_hx_play_back_speed));
        click(R.id.rl_hx_play_back_full_screen);
        assertEquals(R.mipmap.hx_hor_video_normal_record, icon(R.id.img_hx_hor_play_back_record));
    }

    @Test
    public void aPickedDayPlaysFromAnHourAgoInSdCardPlayback() throws Exception {
        start(1, "CAM0001");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(yesterday);
        awaitPlay();
        List<CWTimeShaftRecordBean> bars = ReflectionHelpers.getField(line(), "data");
        assertEquals(day(yesterday, "00:00:00"), bars.get(0).getBegin_time());
        assertEquals(day(yesterday, ""), day(line().getCurTimeShaftTime(), ""));
        // A picked day still starts an hour before now's time of day: 25 h before World.now(),
        // within 10 s.
        assertTrue(Math.abs(World.now() - HOUR - 24 * HOUR - pos()) < 10000);
    }

    /** A greyed day is picked as a day of its own month and year, and only up to today. */
    @Test
    public void aGreyedDayIsPickedInItsOwnMonthUnlessItLiesAhead() throws Exception {
        start(1, "CAM0001");
        click(R.id.rl_hx_calendar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A greyed 1 on the current page belongs to next month, which lies ahead, so the dialog
        // stays open and the label still shows today.
        tapDay(dialog, 1, true);
        assertTrue(dialog.isShowing());
        assertEquals(day(Calendar.getInstance(), "").trim(), text(R.id.txt_hx_select_date_txt));

        // January 1st greyed on last December's page
        int months = Calendar.getInstance().get(Calendar.MONTH);
        // MONTH is zero-based, so months + 1 taps go from the current page back to last December;
        // in March (2) three taps reach December, where the greyed 1 is this year's January 1st.
        for (int i = 0; i <= months; i++) {
            dialog.findViewById(R.id.ll_hx_record_left).performClick();
        }
        tapDay(dialog, 1, true);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-01-01", text(R.id.txt_hx_select_date_txt));
        click(R.id.rl_hx_calendar);
        dialog = ShadowDialog.getLatestDialog();
        // The dialog opens on the current month again, so months taps reach this January, where
        // day 1 carries the normal background.
        for (int i = 0; i < months; i++) {
            dialog.findViewById(R.id.ll_hx_record_left).performClick();
        }
        Drawable picked = cell(dialog, 1, false).getBackground();
        assertTrue(picked != null && shadowOf(picked).getCreatedFromResId() == R.drawable.hx_calendar_normal_bg);
    }
}
