/*
 * Opens the live view the way the host does: MainActivity is built from HostStart.hostIntent with
 * an sn extra, and the activity it starts becomes HXVideoPlayActivity under a controller kept in
 * fields. Helpers read views of the current activity and reach the presenter and its model by
 * reflection. They also build multi-pointer MotionEvents. CloudServer and World provide the device
 * and cloud replies, and World.reload after each test undoes changes such as a device put offline.
 * The tests cover connecting and error tips, sound, talk, recording, snapshots, the stream switch,
 * full screen, pinch zoom, PTZ, the options popup, consent and guides, the firmware prompt and
 * navigation extras.
 */
package com.ixvorio.cam.main.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.ixvorio.cam.MainActivity;
import com.ixvorio.cam.R;
import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.main.alarm.home.view.HXAlarmListActivity;
import com.ixvorio.cam.main.playback.view.HXPlayBackActivity;
import com.ixvorio.cam.main.setting.home.view.HXSettingHomeActivity;
import com.ixvorio.cam.main.setting.legalinfo.PrivacyPolicyActivity;
import com.ixvorio.cam.main.setting.legalinfo.UserAgreementActivity;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.cam.main.videoplay.contract.HXVideoPlayModelContract;
import com.ixvorio.cam.main.videoplay.model.HXVideoPlayModel;
import com.ixvorio.cam.main.videoplay.presenter.HXVideoPlayPresenter;
import com.ixvorio.cam.main.videoplay.view.HXVideoPlayActivity;
import com.ixvorio.cam.network.HttpModel;
import com.ixvorio.cam.utils.SPUtil;
import com.ixvorio.stub.CloudServer;
import com.ixvorio.stub.HostStart;
import com.ixvorio.stub.World;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live view as the host opens it (MainActivity with the host's extras), against the camera
 * (Jni), cloud and host stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class HXVideoPlayActivityTest {
    /**
     * Holds the controller and activity of the latest start(). A later start() replaces both, and
     * v(), text(), icon() and presenter() read the current one.
     */
    private ActivityController<HXVideoPlayActivity> controller;
    private HXVideoPlayActivity a;
    /** PTZ requests the presenter made (vertical,horizontal,speed). */
    private final List<String> sent = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs after every test, so a device marked offline by one test is back to World's data
        // for the next.
        World.reload();
    }

    private HXVideoPlayActivity start(String sn, boolean agreed) throws Exception {
        // Each start restarts CloudServer and cancels any HttpModel requests left from an earlier
        // start, so one run cannot answer the next.
        CloudServer.start();
        Application app = RuntimeEnvironment.getApplication();
        HttpModel.instance(app).cancelAllRequest();
        // The consent flag is stored before the live view exists, because it decides whether the
        // consent dialog appears.
        SPUtil.saveAppNotification(app, agreed);
        Robolectric.buildActivity(MainActivity.class, HostStart.hostIntent(app).putExtra("sn", sn)).setup();
        // MainActivity starts the live view through the application, so the intent is taken from
        // the application's shadow.
        controller = Robolectric.buildActivity(HXVideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        a = controller.get();
        // Robolectric leaves the window app-invisible (window visibility GONE): no Chronometer would tick
        Object root = a.getWindow().getDecorView().getViewRootImpl();
        // dispatchAppVisibility is called by reflection on the ViewRootImpl's runtime class, with
        // true.
        root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        return a;
    }

    private void play() throws Exception {
        start("CAM0001", true);
        // Ready means the talk button has become clickable. The first test shows it stays
        // unclickable while loading.
        HostStart.runLooper(20000, () -> v(R.id.rl_hx_video_talk).isClickable());
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private HXVideoPlayPresenter presenter() throws Exception {
        // presenter is declared on the activity's direct superclass, so that class is the one
        // searched. The lookup depends on the field staying at that level.
        Field f = a.getClass().getSuperclass().getDeclaredField("presenter");
        f.setAccessible(true);
        return (HXVideoPlayPresenter) f.get(a);
    }

    /** Keeps the PTZ requests, passing them on unchanged. */
    private void recordPtz() throws Exception {
        Field f = HXVideoPlayPresenter.class.getDeclaredField("videoPlayModel");
        f.setAccessible(true);
        // Replaces the presenter's model with a subclass that logs each PTZ request as
        // "vertical,horizontal,speed" and then calls the real request. The callback is passed on
        // unchanged.
        f.set(presenter(), new HXVideoPlayModel() {
            @Override
            public void ptzControlRequest(String d, String c, int vertical, int horizontal, int speed,
                                          HXVideoPlayModelContract.VideoModelCallBack cb) {
                sent.add(vertical + "," + horizontal + "," + speed);
                super.ptzControlRequest(d, c, vertical, horizontal, speed, cb);
            }
        });
    }

    private static MotionEvent touch(int action, float... xy) {
        // Makes one pointer for each x and y pair in xy, with ids 0, 1 and so on. For example,
        // touch(ACTION_MOVE, 50, 60, 270, 60) gives two pointers. Because n is xy.length / 2, an
        // odd trailing value is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Both x and y precision are 1, and meta state, button state, device id, edge flags,
        // source and flags are all 0.
        return MotionEvent.obtain(now, now, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void openConnectsOrShowsErrorTip() throws Exception {
        start("CAM0001", true);
        // Right after start the loading overlay shows the first tip and talk cannot be tapped.
        assertEquals(View.VISIBLE, v(R.id.rl_hx_video_loading).getVisibility());
        assertEquals(a.getString(R.string.hx_video_play_status_tip1), text(R.id.txt_hx_video_loading_tip));
        assertFalse(v(R.id.rl_hx_video_talk).isClickable());
        // A player entry in the application map marks the connection. The tip timings below count
        // from that point.
        HostStart.runLooper(20000, () -> !HXApplication.getApplication().getPlayerIdWindowMap().isEmpty());
        // The tip moves to tip2 after 300 ms and to tip3 after another 300 ms. After a further 400
        // ms, 1000 ms in all, the overlay is gone.
        idle(300);
        assertEquals(a.getString(R.string.hx_video_play_status_tip2), text(R.id.txt_hx_video_loading_tip));
        idle(300);
        assertEquals(a.getString(R.string.hx_video_play_status_tip3), text(R.id.txt_hx_video_loading_tip));
        idle(400);
        assertEquals(View.GONE, v(R.id.rl_hx_video_loading).getVisibility());
        assertTrue(v(R.id.rl_hx_video_talk).isClickable());
        assertEquals(R.mipmap.hx_video_normal_talk, icon(R.id.img_hx_video_talk));

        // the camera's network error after connect; a tap on the tip drops that player and connects anew
        int first = presenter().getChannel().getPlayerId();
        // OnEvent is private on HXApplication. It is called by reflection with the current player
        // id, event 161 and value -100002, and the screen must show the network error tip for it.
        Method onEvent = HXApplication.class.getDeclaredMethod("OnEvent", int.class, int.class, int.class, String.class);
        onEvent.setAccessible(true);
        onEvent.invoke(HXApplication.getApplication(), first, 161, -100002, "{}");
        assertEquals(a.getString(R.string.hx_video_play_camera_network_error), text(R.id.txt_hx_video_normal_tip_info));
        assertEquals(a.getString(R.string.hx_video_play_camera_reload), text(R.id.txt_hx_video_normal_tip_info_1));
        // The reload tap has to drop the old player from the map and hide the tip straight away.
        // The new connection gets a larger player id.
        v(R.id.rl_hx_video_normal_tip_info_1).performClick();
        assertFalse(HXApplication.getApplication().getPlayerIdWindowMap().containsKey(first));
        assertEquals(View.GONE, v(R.id.ll_hx_video_normal_tip_layout).getVisibility());
        HostStart.runLooper(20000, () -> v(R.id.rl_hx_video_talk).isClickable());
        assertTrue(presenter().getChannel().getPlayerId() > first);

        // offline device: the cloud's code in the offline text
        start("CAM0002", true);
        HostStart.runLooper(20000, () -> v(R.id.ll_hx_video_normal_tip_layout).isShown());
        assertEquals(a.getString(R.string.hx_video_play_camera_connect_fail_dev_offline, "IVM.20000036"),
                text(R.id.txt_hx_video_normal_tip_info));
        // For an offline device the action text changes from reload to refresh, and the loading
        // overlay is gone.
        assertEquals(a.getString(R.string.hx_video_play_camera_refresh), text(R.id.txt_hx_video_normal_tip_info_1));
        assertEquals(View.GONE, v(R.id.rl_hx_video_loading).getVisibility());

        // no device id: the model's parameter error
        start("", true);
        // Checked straight after start() with no looper run, so this parameter error appears as
        // the screen is created.
        assertEquals(a.getString(R.string.hx_video_play_camera_connect_fail, "-200000"), text(R.id.txt_hx_video_normal_tip_info));
    }

    @Test
    public void soundAndTalk() throws Exception {
        play();
        v(R.id.rl_hx_video_sound).performClick();
        assertEquals(R.mipmap.hx_video_voice_on, icon(R.id.img_hx_video_sound));
        // A sound tap changes both the icon and the channel's sound flag.
        assertTrue(presenter().getChannel().isSoundOpen());
        v(R.id.rl_hx_video_sound).performClick();
        assertEquals(R.mipmap.hx_video_voice_off, icon(R.id.img_hx_video_sound));

        v(R.id.rl_hx_video_talk).performClick();
        // Talk starts once the talk tip is shown, and by then the channel must hold a talk id
        // above zero.
        HostStart.runLooper(20000, () -> v(R.id.ll_hx_video_show_talk_tip).isShown());
        assertEquals(R.mipmap.hx_video_select_talk, icon(R.id.img_hx_video_talk));
        assertTrue(presenter().getChannel().getTalkId() > 0);
        // A second talk tap stops talk at once, hiding the tip and restoring the normal icon
        // without a looper run.
        v(R.id.rl_hx_video_talk).performClick();
        assertEquals(View.GONE, v(R.id.ll_hx_video_show_talk_tip).getVisibility());
        assertEquals(R.mipmap.hx_video_normal_talk, icon(R.id.img_hx_video_talk));

        // the camera went offline: the talk cannot start
        World.device("CAM0001").put("online", false);
        // The video is still up but the device is now offline in World, so the talk request fails
        // with the talk-resources toast and no tip.
        v(R.id.rl_hx_video_talk).performClick();
        HostStart.runLooper(20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.hx_video_play_get_talk_resources_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.ll_hx_video_show_talk_tip).getVisibility());
    }

    @Test
    public void recordWritesMp4AndTimerRuns() throws Exception {
        play();
        File dir = new File(AppConst.videoPath);
        // Existing files are counted first, because earlier runs may have left recordings.
        // listFiles returns null if the directory does not exist yet.
        File[] before = dir.listFiles();
        v(R.id.rl_hx_video_record).performClick();
        assertEquals(R.mipmap.hx_video_select_record, icon(R.id.img_hx_video_record));
        assertTrue(v(R.id.ll_hx_video_show_record_tip).isShown());
        // 3.5 s of looper time shows as 00:00:03, because the chronometer shows whole seconds.
        idle(3500);
        assertEquals("00:00:03", text(R.id.ct_hx_video_show_record_time));
        v(R.id.rl_hx_video_record).performClick();
        assertEquals(View.GONE, v(R.id.ll_hx_video_show_record_tip).getVisibility());
        // The names must be CAM0001_ followed by start and end times in the form
        // dddd-dd-dd-dd-dd-dd, joined by _, ending in .mp4. Stopping must add exactly one such
        // file.
        File[] after = dir.listFiles((d, name) -> name.matches("CAM0001_\\d{4}(-\\d\\d){5}_\\d{4}(-\\d\\d){5}\\.mp4"));
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
    }

    @Test
    public void snapshotWritesJpgAndShowsIt() throws Exception {
        play();
        v(R.id.rl_hx_video_snap).performClick();
        File[] jpgs = new File(AppConst.snapshotPath).listFiles((d, name) -> name.startsWith("CAM0001_") && name.endsWith(".jpg"));
        // Exactly one CAM0001_*.jpg must be there, so the snapshot directory is expected to hold
        // none before this test.
        assertEquals(1, jpgs.length);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The image in the popup is set later, so the test waits up to 2 s for it before the
        // popup's 3 s hide.
        HostStart.runLooper(2000, () -> ((ImageView) pop.getContentView().findViewById(R.id.img_hx_snap)).getDrawable() != null);
        assertNotNull(((ImageView) pop.getContentView().findViewById(R.id.img_hx_snap)).getDrawable());
        idle(3000);
        assertFalse(pop.isShowing());
    }

    @Test
    public void streamSwitchReconnectsWithChosenType() throws Exception {
        play();
        int first = presenter().getChannel().getPlayerId();
        // The stream type starts at 1. Recording is started just before the switch, so the switch
        // can be seen to end it.
        assertEquals(1, presenter().getChannel().getStreamType());
        v(R.id.rl_hx_video_record).performClick();
        v(R.id.rl_hx_video_stream).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_hx_stream_hd).performClick();
        assertFalse(dialog.isShowing());
        // Choosing HD closes the dialog and drops the old player at once. The reconnect that
        // follows gives stream type 0 and a larger player id.
        assertFalse(HXApplication.getApplication().getPlayerIdWindowMap().containsKey(first));
        HostStart.runLooper(20000, () -> v(R.id.rl_hx_video_talk).isClickable());
        assertEquals(0, presenter().getChannel().getStreamType());
        assertTrue(presenter().getChannel().getPlayerId() > first);
        assertEquals(R.mipmap.hx_video_stream_hd, icon(R.id.img_hx_video_stream));
        // the switch ended the recording: full screen shows none
        v(R.id.rl_hx_video_full_screen).performClick();
        // In full screen the record icon must be the unselected one, which shows the switch ended
        // the recording.
        assertEquals(R.mipmap.hx_hor_video_normal_record, icon(R.id.img_hx_hor_video_record));
    }

    @Test
    public void fullScreenTapRecordAndBack() throws Exception {
        play();
        View small = v(R.id.fl_hx_ptz_small_layout);
        v(R.id.rl_hx_video_full_screen).performClick();
        // Full screen only requests landscape. The title and the large PTZ wheel are hidden before
        // any rotation happens.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, v(R.id.rl_hx_common_title).getVisibility());
        assertEquals(View.GONE, v(R.id.fl_hx_ptz_layout).getVisibility());
        // the rotation the request brings
        RuntimeEnvironment.setQualifiers("+land");
        // Robolectric does not rotate by itself, so the qualifiers are changed and the
        // configuration change is sent through the controller.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle(0);
        View video = v(R.id.rl_hx_video_layout);
        // One tap on the video shows the landscape controls and the small PTZ wheel.
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
        idle(0);
        assertEquals(View.VISIBLE, v(R.id.rl_hx_hor_layout).getVisibility());
        assertEquals(View.VISIBLE, small.getVisibility());
        // The small wheel has to fit inside the app screen on both axes.
        assertTrue(small.getY() + small.getHeight() <= ScreenUtils.getAppScreenHeight());
        assertTrue(small.getX() + small.getWidth() <= ScreenUtils.getAppScreenWidth());
        v(R.id.rl_hx_hor_video_record).performClick();
        assertEquals(R.mipmap.hx_hor_video_select_record, icon(R.id.img_hx_hor_video_record));
        idle(2500);
        // 2.5 s of landscape recording reads 00:00:02 on the same chronometer as in portrait.
        assertEquals("00:00:02", text(R.id.ct_hx_video_show_record_time));

        v(R.id.rl_hx_hor_common_left).performClick();
        // The landscape back button goes back to portrait, bringing back the title and the large
        // wheel and hiding the landscape layout and the small wheel.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, v(R.id.rl_hx_common_title).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.fl_hx_ptz_layout).getVisibility());
        assertEquals(View.GONE, v(R.id.rl_hx_hor_layout).getVisibility());
        assertEquals(View.GONE, small.getVisibility());
    }

    @Test
    public void pinchZoomInPortrait() throws Exception {
        play();
        View video = v(R.id.rl_hx_video_layout);
        int height = video.getHeight();
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 70, 60));
        // The second pointer goes down with pointer index 1 shifted into the action.
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 60, 250, 60));
        // The pointers start 180 px apart at y 60, and each move spreads them by another 40 px.
        // After 8 moves they are at -90 and 410, 500 px apart, about 2.8 times the start, and the
        // video height must more than double.
        for (int i = 1; i <= 8; i++) {
            video.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 70 - 20 * i, 60, 250 + 20 * i, 60));
        }
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -90, 60, 410, 60));
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, -90, 60));
        idle(0);
        assertTrue(video.getHeight() > height * 2);
        // the enlarged video covers the big wheel: the small one takes its place
        assertEquals(View.GONE, v(R.id.fl_hx_ptz_layout).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.fl_hx_ptz_small_layout).getVisibility());
    }

    @Test
    public void ptzPressSendsMoveWithSavedSpeedAndReleaseStops() throws Exception {
        play();
        // Speed 9 is saved before any press, so the requests have to carry the saved value.
        SPUtil.savePTZSpeed(a, 9);
        recordPtz();
        View wheel = v(R.id.img_hx_control_wheel_bg);
        // c is half the wheel's width and is used for y as well. The point 0.7 times c above the
        // centre assumes the wheel is square.
        float c = wheel.getWidth() / 2f;
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c, c - c * 0.7f));
        assertEquals(View.VISIBLE, v(R.id.img_hx_control_wheel_up).getVisibility());
        HostStart.runLooper(20000, () -> !sent.isEmpty());
        // Pressing above the centre lights the up mark and sends a single move with vertical 1,
        // horizontal 0 and speed 9.
        assertEquals(Arrays.asList("1,0,9"), sent);
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, c, c - c * 0.7f));
        HostStart.runLooper(20000, () -> sent.size() > 1);
        // Releasing sends the stop, 0,0,9, and hides the up mark.
        assertEquals(Arrays.asList("1,0,9", "0,0,9"), sent);
        assertEquals(View.GONE, v(R.id.img_hx_control_wheel_up).getVisibility());

        // a quick tap: the camera must end stopped
        sent.clear();
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c - c * 0.7f, c));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, c - c * 0.7f, c));
        idle(1000);
        // The press is to the left and released at once, so after 1 s only the stop may have been
        // sent, with no move before it.
        assertEquals(Arrays.asList("0,0,9"), sent);
    }

    @Test
    public void moreOptionsCruiseAndMotion() throws Exception {
        play();
        v(R.id.ll_hx_more_options).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View more = pop.getContentView();
        ImageView cruise = more.findViewById(R.id.img_hx_video_play_options_cruise);
        more.findViewById(R.id.ll_hx_video_play_options_cruise).performClick();
        // Cruise turns on after a reply, so the test waits for the selected icon.
        HostStart.runLooper(20000, () -> shadowOf(cruise.getDrawable()).getCreatedFromResId() == R.mipmap.hx_video_play_options_cruise_select);
        assertEquals(R.mipmap.hx_video_play_options_cruise_select, shadowOf(cruise.getDrawable()).getCreatedFromResId());

        // Once the device is marked offline in World, a second cruise tap fails with the set-data
        // toast.
        World.device("CAM0001").put("online", false);
        more.findViewById(R.id.ll_hx_video_play_options_cruise).performClick();
        HostStart.runLooper(20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.hx_common_set_data_from_dev_failed_toast), ShadowToast.getTextOfLatestToast());

        ImageView motion = more.findViewById(R.id.img_hx_video_play_options_motion);
        more.findViewById(R.id.ll_hx_video_play_options_motion).performClick();
        // Motion toggles with no wait, which shows it changes right on the tap.
        assertEquals(R.mipmap.hx_video_play_options_motion_select, shadowOf(motion.getDrawable()).getCreatedFromResId());
        more.findViewById(R.id.ll_hx_video_play_options_motion).performClick();
        assertEquals(R.mipmap.hx_video_play_options_motion, shadowOf(motion.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void consentLinksAgreeGuideAndCancel() throws Exception {
        start("CAM0001", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tip = dialog.findViewById(R.id.txt_hx_dlg_app_notification_tip2);
        Spanned spans = (Spanned) tip.getText();
        // The clickable spans are found by character range in the tip, 7 to 13 for the agreement
        // and 14 to 20 for the policy, so changing the tip string moves them.
        spans.getSpans(7, 13, ClickableSpan.class)[0].onClick(tip);
        // Both legal pages are opened for a result, not with a plain start.
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        spans.getSpans(14, 20, ClickableSpan.class)[0].onClick(tip);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        dialog.findViewById(R.id.txt_hx_common_sure).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing closes the dialog and stores consent, which the second start below reads again.
        assertTrue(SPUtil.getAppNotification(a));
        idle(0);
        assertNotNull(v(R.id.ll_hx_guide_video_play_gestrue));
        v(R.id.rl_hx_guide_video_play_next_step).performClick();
        // Each guide step is removed from the view tree rather than hidden, so findViewById
        // returns null afterwards.
        assertNull(v(R.id.ll_hx_guide_video_play_gestrue));
        assertNotNull(v(R.id.ll_hx_guide_video_play_ptz));
        v(R.id.rl_hx_guide_video_play_know_it).performClick();
        assertNull(v(R.id.ll_hx_guide_video_play_ptz));

        start("CAM0001", false);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_hx_common_cancel).performClick();
        // Cancelling consent finishes the live view and leaves the stored flag false.
        assertTrue(a.isFinishing());
        assertFalse(SPUtil.getAppNotification(a));
    }

    @Test
    public void firmwareDialogAsksHostToOpenUpgradePage() throws Exception {
        // Clears the host's record of opened pages, so the page checked below can only come from
        // this start.
        HostRemoteControlManager.reset();
        start("CAM0001", true);
        // The firmware dialog appears after posted work, so the looper is idled before the dialog
        // is read.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        JSONObject firmware = World.device("CAM0001").getJSONObject("newFirmware");
        // The dialog shows the version and introduction from World's newFirmware entry for
        // CAM0001.
        assertEquals(firmware.getString("version"), ((TextView) dialog.findViewById(R.id.txt_hx_update_version)).getText().toString());
        assertEquals(firmware.getString("updateIntroduction"), ((TextView) dialog.findViewById(R.id.txt_hx_dev_update_info)).getText().toString());
        dialog.findViewById(R.id.txt_hx_dev_update_sure).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        JSONObject page = HostRemoteControlManager.getLastOpenedView();
        // Confirming the update asks the host to open target view 10001 with page identifier
        // deviceUpgrade.
        assertEquals("10001", page.getString("targetView"));
        assertEquals("deviceUpgrade", page.getString("pageIdentifier"));
    }

    @Test
    public void navigationExtrasAndIsDelCloses() throws Exception {
        start("CAM0001", true);
        v(R.id.ll_hx_alarm_list).performClick();
        Intent alarm = shadowOf(a).getNextStartedActivity();
        assertEquals(HXAlarmListActivity.class.getName(), alarm.getComponent().getClassName());
        // The alarm list gets the live view's Channel, which carries device id CAM0001.
        assertEquals("CAM0001", ((Channel) alarm.getSerializableExtra("channel")).getDeviceId());
        v(R.id.ll_hx_play_back).performClick();
        Intent sd = shadowOf(a).getNextStartedActivity();
        assertEquals(HXPlayBackActivity.class.getName(), sd.getComponent().getClassName());
        // Both playback entries open HXPlayBackActivity, with type 1 for the SD card entry and 2
        // for the cloud entry.
        assertEquals(1, sd.getIntExtra("type", 0));
        v(R.id.ll_hx_cloud_play_back).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));

        v(R.id.rl_hx_common_right).performClick();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(HXSettingHomeActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("CAM0001", ((Channel) settings.getSerializableExtra("channel")).getDeviceId());
        // The same result code 1002 is delivered twice. Only the isDel extra decides whether the
        // live view closes.
        shadowOf(a).receiveResult(settings, 1002, new Intent().putExtra("isDel", false));
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(settings, 1002, new Intent().putExtra("isDel", true));
        assertTrue(a.isFinishing());
    }
}
