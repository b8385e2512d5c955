/*
 * Tests the album's video details screen by reaching it the way a user does: launch the host, wait
 * in the live view, record clips over simulated time, then go through Settings, Album, the Videos
 * tab and a tap on a cell. Each screen change goes through next(), which turns the intent started
 * last into a running activity and idles the main looper. play() reads the framework VideoView's
 * private media player. The tests can then check the shadowed player's data source, volume,
 * position and state next to the icons, bar and texts on screen. liveView() must run before
 * record() or open(), because both use the live field.
 */
package com.ixvorio.cam.main.setting.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.ixvorio.cam.R;
import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.main.setting.album.home.view.HXTabPhotoAlbumFragment;
import com.ixvorio.cam.main.setting.album.video_details.view.HXPhotoAlbumVideoDetailsActivity;
import com.ixvorio.stub.HostStart;
import com.ixvorio.stub.MediaPlayerShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Video details, reached as a user does: the host's launch, recordings taken in the live view, then
 * Settings, Album, Videos and a tap on a recording; the framework's VideoView plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumVideoDetailsTest {
    /**
     * Set by liveView() and used by record() and open() to find the record button and the settings
     * entry.
     */
    private Activity live;

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so the host is closed before the
        // next test launches it again.
        HostStart.hostClose();
    }

    /** The host's launch, into the live view once its picture shows. */
    private void liveView() throws Exception {
        HostStart.hostLaunch();
        // Passing null makes next() read the intent that the application itself started.
        live = next(null);
        // Uses the record button turning clickable as the sign that the live view is ready, with
        // 20000 simulated ms passed to runLooper as the span.
        HostStart.runLooper(20000, () -> live.findViewById(R.id.rl_hx_video_record).isClickable());
    }

    /** A recording of that many simulated milliseconds with the live view's record button. */
    private void record(long millis) throws Exception {
        // The first click starts a recording and the second stops it, so the clip lasts about
        // millis; the first test checks 10000 within 500 ms.
        live.findViewById(R.id.rl_hx_video_record).performClick();
        // A condition that is never true gives runLooper nothing to stop on, so the whole span
        // passes.
        HostStart.runLooper(millis, () -> false);
        live.findViewById(R.id.rl_hx_video_record).performClick();
    }

    /** The activity that the given one (or the host's launch, for null) started last. */
    private static Activity next(Activity from) throws Exception {
        // For null, the application's shadow gives the launch intent; otherwise the given
        // activity's shadow does.
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        // Idling after the start lets work posted during creation run before the caller looks at
        // the views.
        Activity a = HostStart.started(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Settings, Album, the Videos tab, and a tap on the recording in that cell of the first row. */
    private Activity open(int cell) throws Exception {
        // The live view's right title button opens Settings; each later step takes the activity
        // started by the one before.
        live.findViewById(R.id.rl_hx_common_right).performClick();
        Activity settings = next(live);
        settings.findViewById(R.id.rl_hx_album).performClick();
        Activity album = next(settings);
        ((TabLayout) album.findViewById(R.id.tl_hx_album_types)).getTabAt(1).select();
        // Idling after the tab change lets the Videos fragment attach before the fragment list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Several album fragments can be attached, and only the one whose "type" argument is 1
        // gets the tap.
        for (Fragment f : ((FragmentActivity) album).getSupportFragmentManager().getFragments()) {
            if (f instanceof HXTabPhotoAlbumFragment && f.getArguments().getInt("type") == 1) {
                // Maps cell 0 and 1 to the row's two images; a larger cell throws
                // ArrayIndexOutOfBoundsException. The row is child 1 of the expandable list, which
                // the doc comment calls the first row.
                int[] cells = {R.id.img_hx_album_child1, R.id.img_hx_album_child2};
                ((HXTabPhotoAlbumFragment) f).getExPandListView().getChildAt(1).findViewById(cells[cell]).performClick();
            }
        }
        return next(album);
    }

    /** Taps play; the window gives the new video view its surface, and the player prepares. */
    private static MediaPlayer play(Activity a) {
        click(a, R.id.img_hx_album_video_details_play);
        FrameLayout frame = a.findViewById(R.id.fl_hx_album_video);
        // The details frame gets a new video view on play, so its last child is the one now
        // playing.
        VideoView videoView = (VideoView) frame.getChildAt(frame.getChildCount() - 1);
        // Reads the framework field by reflection, so a platform whose VideoView names it
        // differently would break this helper.
        return ReflectionHelpers.getField(videoView, "mMediaPlayer");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after each click lets handlers posted by the click run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Activity a, int id, int mipmap) {
        // Drawables loaded from the same resource share one ConstantState, so equal states mean
        // the view shows that mipmap.
        return ((ImageView) a.findViewById(id)).getDrawable().getConstantState() == a.getDrawable(mipmap).getConstantState();
    }

    @Test
    public void liveRecordingPlaysWithPauseSoundSeekFullScreenAndBack() throws Exception {
        liveView();
        record(10000);
        // Only one recording exists at this point, so index 0 is it.
        String path = AppConst.videoPath + new File(AppConst.videoPath).list()[0];
        Activity a = open(0);
        MediaPlayer mp = play(a);
        // The project's MediaPlayerShadow exposes the data source and left volume that the
        // framework player does not.
        MediaPlayerShadow player = Shadow.extract(mp);
        assertEquals(DataSource.toDataSource(path), player.getDataSource());
        assertTrue(mp.isPlaying());
        assertEquals(10000, mp.getDuration(), 500);
        assertEquals(View.GONE, a.findViewById(R.id.img_hx_album_video_details_play).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_seek_bar).getVisibility());
        SeekBar bar = a.findViewById(R.id.seek_bar_hx_time_line);
        // 3000 simulated ms of playback; the position check allows 200 ms either way.
        HostStart.runLooper(3000, () -> false);
        assertEquals(3000, mp.getCurrentPosition(), 200);
        // Sleeps in real time, at most 30 × 100 ms, until the bar leaves 0, rather than assuming
        // the looper run has moved it.
        for (int i = 0; i < 30 && bar.getProgress() == 0; i++) {
            Thread.sleep(100);
        }
        // 3000 of 10000 ms is 30 %, so the bar reads 30 within 2, on the 0 to 100 scale that the
        // later drag to 50 also uses.
        assertEquals(30, bar.getProgress(), 2);
        assertEquals("00:03", ((TextView) a.findViewById(R.id.txt_hx_play_time)).getText().toString());
        // starts muted, as the sound icon shows
        assertTrue(shows(a, R.id.img_hx_local_play_sound, R.mipmap.hx_album_video_details_sound_close));
        // A left volume of 0 is the muted state; each tap on the sound icon flips it between 0 and
        // 1.
        assertEquals(0f, player.getLeftVolume(), 0f);
        click(a, R.id.img_hx_local_play_sound);
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertTrue(shows(a, R.id.img_hx_local_play_sound, R.mipmap.hx_album_video_details_sound_open));
        click(a, R.id.img_hx_local_play_sound);
        assertEquals(0f, player.getLeftVolume(), 0f);

        // The seek-bar button toggles playback, and its icon shows the action it offers next: play
        // while paused, pause while playing.
        click(a, R.id.img_hx_seek_bar_play);
        assertFalse(mp.isPlaying());
        assertTrue(shows(a, R.id.img_hx_seek_bar_play, R.mipmap.hx_album_video_details_seek_bar_play));
        click(a, R.id.img_hx_seek_bar_play);
        assertTrue(mp.isPlaying());
        assertTrue(shows(a, R.id.img_hx_seek_bar_play, R.mipmap.hx_album_video_details_seek_bar_pause));

        // pause, then drag the bar to 50 %: playback goes on from the middle and the button offers pause again
        click(a, R.id.img_hx_seek_bar_play);
        // setProgress alone does not seek, so the listener's onStopTrackingTouch is called by hand
        // as the end of a drag.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mp.isPlaying());
        // Progress 50 of 100 seeks to exactly half the duration, with no tolerance.
        assertEquals(mp.getDuration() / 2, mp.getCurrentPosition());
        assertTrue(shows(a, R.id.img_hx_seek_bar_play, R.mipmap.hx_album_video_details_seek_bar_pause));
        click(a, R.id.img_hx_seek_bar_play);
        assertFalse(mp.isPlaying());

        // Full screen asks for landscape and swaps the portrait title for the horizontal layout;
        // the horizontal back button undoes both.
        click(a, R.id.img_hx_local_play_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_hor_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_hx_common_title).getVisibility());
        click(a, R.id.rl_hx_hor_common_left);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_common_title).getVisibility());

        click(a, R.id.rl_hx_common_left);
        assertTrue(a.isFinishing());
        // END is the shadow's state after the player is released, so leaving the screen releases
        // it and does not just stop it.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void shareAndDeleteThePlayingVideo() throws Exception {
        liveView();
        record(10000);
        // Two clips, of 10000 and 20000 ms, so that one is left after the delete.
        record(20000);
        Activity a = open(0);
        // The screen gets its position as the "index" extra, and the path takes the file at that
        // place in the directory list; a missing extra gives -1, which throws.
        String path = AppConst.videoPath + new File(AppConst.videoPath).list()[a.getIntent().getIntExtra("index", -1)];
        MediaPlayer mp = play(a);
        assertTrue(mp.isPlaying());

        click(a, R.id.ll_hx_bottom_video_details_share);
        // Share starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(a, R.id.ll_hx_bottom_video_details_del);
        // Delete asks first; the dialog's confirm button does the deletion, and the looper is
        // idled so the screen can update.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_hx_album_file_del_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(path).exists());
        assertEquals(1, new File(AppConst.videoPath).list().length);
        // With one clip left, the page counter reads 1 of 1.
        assertEquals("1/1", ((TextView) a.findViewById(R.id.txt_hx_cur_page)).getText().toString());
        // the deleted clip stops; the remaining one waits with its still image and play button
        assertFalse(mp.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_hx_album_video_details_play).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_hx_album_normal_video_pic).getVisibility());

        click(a, R.id.rl_hx_common_left);
        // Leaving after a deletion sets result code 1001.
        assertEquals(1001, shadowOf(a).getResultCode());
    }
}
