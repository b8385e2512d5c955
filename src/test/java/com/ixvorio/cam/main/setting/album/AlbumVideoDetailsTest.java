package com.ixvorio.cam.main.setting.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.main.setting.album.video_details.view.HXPhotoAlbumVideoDetailsActivity;
import com.ixvorio.stub.SurfaceFrameShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Video details: the framework's VideoView plays the recordings on Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AlbumVideoDetailsTest.RealVideoView.class, AlbumVideoDetailsTest.Player.class})
public class AlbumVideoDetailsTest {

    /** Robolectric's own VideoView shadow never opens a MediaPlayer; this one lets the real VideoView run. */
    @Implements(VideoView.class)
    public static class RealVideoView extends SurfaceFrameShadow {
    }

    /** Adds what Robolectric's MediaPlayer lacks: playback params, and the volume a new player starts with (full). */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams();
        float volume = 1f;

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
            if (isPrepared() && params.getSpeed() > 0) {
                start(); // as documented: a non-zero speed on a prepared player starts it
            }
        }

        @Override
        @Implementation
        protected void setVolume(float left, float right) {
            volume = left;
            super.setVolume(left, right);
        }
    }

    private static String video(String start) throws Exception {
        String path = AppConst.videoPath + "CAM0001_2024-01-02-" + start + "_2024-01-02-23-59-59.mp4";
        new FileOutputStream(path).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return path;
    }

    /** Starts the screen at the file's position in the folder listing, as the album home does. */
    private static Activity open(String path) {
        int index = Arrays.asList(new File(AppConst.videoPath).list()).indexOf(new File(path).getName());
        return Robolectric.buildActivity(HXPhotoAlbumVideoDetailsActivity.class, new Intent().putExtra("index", index)).setup().get();
    }

    /** Taps play; the window then gives the new video view its surface, and the player prepares. */
    private static MediaPlayer play(Activity a) {
        a.findViewById(R.id.img_hx_album_video_details_play).performClick();
        FrameLayout frame = a.findViewById(R.id.fl_hx_album_video);
        VideoView videoView = (VideoView) frame.getChildAt(frame.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) videoView.getHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(videoView, "mMediaPlayer");
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Activity a, int id, int mipmap) {
        return ((ImageView) a.findViewById(id)).getDrawable().getConstantState() == a.getDrawable(mipmap).getConstantState();
    }

    @Test
    public void playPauseSoundSeekFullScreenAndBack() throws Exception {
        String path = video("10-00-00");
        Activity a = open(path);
        MediaPlayer mp = play(a);
        Player player = Shadow.extract(mp);
        assertEquals(DataSource.toDataSource(path), player.getDataSource());
        assertTrue(mp.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.img_hx_album_video_details_play).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_seek_bar).getVisibility());
        // starts muted, as the sound icon shows
        assertTrue(shows(a, R.id.img_hx_local_play_sound, R.mipmap.hx_album_video_details_sound_close));
        assertEquals(0f, player.volume, 0f);
        click(a, R.id.img_hx_local_play_sound);
        assertEquals(1f, player.volume, 0f);
        assertTrue(shows(a, R.id.img_hx_local_play_sound, R.mipmap.hx_album_video_details_sound_open));
        click(a, R.id.img_hx_local_play_sound);
        assertEquals(0f, player.volume, 0f);

        click(a, R.id.img_hx_seek_bar_play);
        assertFalse(mp.isPlaying());
        assertTrue(shows(a, R.id.img_hx_seek_bar_play, R.mipmap.hx_album_video_details_seek_bar_play));
        click(a, R.id.img_hx_seek_bar_play);
        assertTrue(mp.isPlaying());
        assertTrue(shows(a, R.id.img_hx_seek_bar_play, R.mipmap.hx_album_video_details_seek_bar_pause));

        // pause, then drag the bar to 50 %: playback goes on from 5 s and the button offers pause again
        click(a, R.id.img_hx_seek_bar_play);
        SeekBar bar = a.findViewById(R.id.seek_bar_hx_time_line);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mp.isPlaying());
        assertEquals(5000, mp.getCurrentPosition());
        assertTrue(shows(a, R.id.img_hx_seek_bar_play, R.mipmap.hx_album_video_details_seek_bar_pause));
        click(a, R.id.img_hx_seek_bar_play);
        assertFalse(mp.isPlaying());

        click(a, R.id.img_hx_local_play_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_hor_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_hx_common_title).getVisibility());
        click(a, R.id.rl_hx_hor_common_left);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_common_title).getVisibility());

        click(a, R.id.rl_hx_common_left);
        assertTrue(a.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void shareAndDeleteThePlayingVideo() throws Exception {
        String other = video("08-00-00");
        String path = video("09-00-00");
        Activity a = open(path);
        MediaPlayer mp = play(a);
        assertTrue(mp.isPlaying());

        click(a, R.id.ll_hx_bottom_video_details_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(a, R.id.ll_hx_bottom_video_details_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_hx_album_file_del_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(path).exists());
        assertTrue(new File(other).exists());
        assertEquals("1/1", ((TextView) a.findViewById(R.id.txt_hx_cur_page)).getText().toString());
        // the deleted clip stops; the remaining one waits with its still image and play button
        assertFalse(mp.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_hx_album_video_details_play).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_hx_album_normal_video_pic).getVisibility());

        click(a, R.id.rl_hx_common_left);
        assertEquals(1001, shadowOf(a).getResultCode());
    }
}
