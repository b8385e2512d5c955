/*
 * Drives the alarm list and the alarm details screen it opens, all on the Robolectric main looper.
 * Each test starts the list with a default Channel under "channel", idles so the first page of ten
 * rows is bound, then clicks views and checks row counts, texts, icon resource ids and
 * visibilities. One test covers load-more, which appends a page, and refresh, which replaces the
 * list with one page. One covers edit mode, selection and cancel, and one follows a row tap into
 * details, where edit mode folds the video area and cancel restores it. Looper time is advanced in
 * whole seconds so delayed finishes have run before states are read.
 */
package com.ixvorio.cam.main.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.main.alarm.commonbean.HXAlarmDetailsBean;
import com.ixvorio.cam.main.alarm.details.view.HXAlarmDetailsActivity;
import com.ixvorio.cam.main.alarm.home.view.HXAlarmListActivity;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HXAlarmListActivityTest {

    /** Starts the list as HXVideoPlayActivity.jumpToAlarmList does. */
    private HXAlarmListActivity start() {
        Intent intent = new Intent().putExtra("channel", new Channel());
        // setup() runs create, start and resume, so the layout is inflated and the first load is
        // requested before idle(0) runs what was posted.
        HXAlarmListActivity a = Robolectric.buildActivity(HXAlarmListActivity.class, intent).setup().get();
        // idle(0) runs only tasks already due without moving the clock, which is enough for the
        // ten rows checked right after start.
        idle(0);
        return a;
    }

    /** Runs the looper; the header/footer animations advance the clock, the 2000 ms finish delay included. */
    private static void idle(int seconds) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due on
        // the way, so idle(5) covers the 2000 ms finish delay with time to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View parent, int id) {
        ImageView img = parent.findViewById(id);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons are
        // compared by mipmap id, not by pixels.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listRefreshAndLoadMore() {
        HXAlarmListActivity a = start();
        ListView lv = a.findViewById(R.id.lv_hx_alarm_list);
        SmartRefreshLayout srl = a.findViewById(R.id.sr_hx_refresh_layout);
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("00:03", text(lv.getChildAt(3), R.id.txt_hx_alarm_time));

        // autoLoadMore returns true only when the layout accepts the request; the page is then
        // appended while the looper runs.
        assertTrue(srl.autoLoadMore());
        idle(5);
        assertEquals(20, lv.getAdapter().getCount());
        // Row 10 lies past the laid-out children, so its view is built straight from the adapter;
        // it is the first row of the appended page.
        assertEquals("00:010", text(lv.getAdapter().getView(10, null, lv), R.id.txt_hx_alarm_time));
        // The state back at None shows the footer's finish has run.
        assertEquals(RefreshState.None, srl.getState());

        // A refresh replaces both pages with a single fresh one, so the count falls from 20 back
        // to 10.
        assertTrue(srl.autoRefresh());
        idle(5);
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals(RefreshState.None, srl.getState());
    }

    @Test
    public void editModeSelectAndCancel() {
        HXAlarmListActivity a = start();
        ListView lv = a.findViewById(R.id.lv_hx_alarm_list);
        SmartRefreshLayout srl = a.findViewById(R.id.sr_hx_refresh_layout);
        TextView title = a.findViewById(R.id.txt_hx_common_title);
        // The per-row selection box is hidden outside edit mode.
        View choose = lv.getChildAt(1).findViewById(R.id.rl_hx_alarm_detials_choose);
        assertEquals(View.GONE, choose.getVisibility());

        // The right title button enters edit mode: the title turns to the nothing-selected text,
        // the edit buttons show, the right button hides and the left icon becomes a cancel mark.
        a.findViewById(R.id.rl_hx_common_right).performClick();
        idle(0);
        assertEquals(a.getString(R.string.hx_alarm_list_edit_not_select), title.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_hx_alarm_edit_btns).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_hx_common_right).getVisibility());
        assertEquals(R.mipmap.hx_common_cancel, icon(a.getWindow().getDecorView(), R.id.img_hx_common_left));
        // The box is looked up again after the mode change so the check sees the row as it is
        // bound now.
        choose = lv.getChildAt(1).findViewById(R.id.rl_hx_alarm_detials_choose);
        assertEquals(View.VISIBLE, choose.getVisibility());
        // Pull-to-refresh is refused while editing, so autoRefresh returns false.
        assertFalse(srl.autoRefresh());

        // Tapping the box selects only that row: row 1 gets the selected square while row 0 keeps
        // the normal one.
        choose.performClick();
        idle(0);
        assertEquals(R.mipmap.hx_common_square_select, icon(lv.getChildAt(1), R.id.img_hx_alarm_detials_choose));
        assertEquals(R.mipmap.hx_common_square_normal, icon(lv.getChildAt(0), R.id.img_hx_alarm_detials_choose));
        // In edit mode a row tap does not open the details screen, so nothing is started.
        lv.getChildAt(1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // The left button, now cancel, leaves edit mode and puts back the list title and the back
        // icon.
        a.findViewById(R.id.rl_hx_common_left).performClick();
        idle(0);
        assertEquals(a.getString(R.string.hx_alarm_list_title_name), title.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_hx_alarm_edit_btns).getVisibility());
        assertEquals(R.mipmap.hx_common_back, icon(a.getWindow().getDecorView(), R.id.img_hx_common_left));
        // Refresh is accepted again, and once it finishes the rows are bound without selection
        // boxes.
        assertTrue(srl.autoRefresh());
        idle(5);
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.rl_hx_alarm_detials_choose).getVisibility());
        assertFalse(a.isFinishing());
        // With edit mode off, the same left button acts as back and finishes the screen.
        a.findViewById(R.id.rl_hx_common_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowOpensDetailsWhichFoldsAndRestores() {
        HXAlarmListActivity list = start();
        ListView lv = list.findViewById(R.id.lv_hx_alarm_list);
        // The third row's bean is sent under "hxAlarmDetailsBean"; its time 00:02 ties it to the
        // tapped row.
        lv.getChildAt(2).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(HXAlarmDetailsActivity.class.getName(), intent.getComponent().getClassName());
        HXAlarmDetailsBean bean = intent.getParcelableExtra("hxAlarmDetailsBean");
        assertEquals("00:02", bean.getAlarmTime());

        // The details screen is built from the captured intent, as Robolectric records starts
        // without launching them.
        HXAlarmDetailsActivity a = Robolectric.buildActivity(HXAlarmDetailsActivity.class, intent).setup().get();
        idle(0);
        View video = a.findViewById(R.id.rl_hx_alarm_list_video_layout);
        View btns = a.findViewById(R.id.ll_hx_alarm_video_surface_bottom_btns);
        View title = a.findViewById(R.id.rl_hx_common_title);
        ListView rows = a.findViewById(R.id.lv_hx_alarm_list);
        // The laid-out video height is kept so the restore step can check the area comes back at
        // the same size.
        int videoH = video.getHeight();
        assertTrue(videoH > 0);
        assertEquals(5, rows.getAdapter().getCount());

        // Entering edit sets the video area, its button bar and the common title to GONE; idle(1)
        // lets timed work settle first.
        a.findViewById(R.id.img_hx_alarm_edit).performClick();
        idle(1);
        for (View v : new View[]{video, btns, title}) {
            assertEquals(View.GONE, v.getVisibility());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_alarm_list_edit_title).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_hx_alarm_edit_btns).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_hx_alarm_list_edit_normal).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.rl_hx_alarm_detials_choose).getVisibility());

        // Cancel brings all three back: the video at its earlier height, the button bar and title
        // laid out with non-zero heights.
        a.findViewById(R.id.img_hx_alarm_eidt_cancel).performClick();
        idle(1);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(videoH, video.getHeight());
        assertTrue(btns.getHeight() > 0 && title.getHeight() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.rl_hx_alarm_list_edit_title).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_alarm_list_edit_normal).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.rl_hx_alarm_detials_choose).getVisibility());

        // Outside edit mode the left title button finishes the details screen.
        a.findViewById(R.id.rl_hx_common_left).performClick();
        assertTrue(a.isFinishing());
    }
}
