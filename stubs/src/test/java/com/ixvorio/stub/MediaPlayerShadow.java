package com.ixvorio.stub;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Not a stand-in for a library: the device's media player where Robolectric's falls short. It keeps
 * playback params (a non-zero speed on a prepared player starts it, as documented), starts at full
 * volume as a device's new player does, and takes a file's media info from the file itself: the
 * duration in its movie header (mvhd), as the camera stand-in writes it, so each recording plays for
 * its own length. Registered for every run in robolectric.properties.
 */
@Implements(MediaPlayer.class)
public class MediaPlayerShadow extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams();
    private float volume = 1f;

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
        if (isPrepared() && params.getSpeed() > 0) {
            start();
        }
    }

    @Override
    @Implementation
    protected void setVolume(float left, float right) {
        volume = left;
        super.setVolume(left, right);
    }

    @Override
    public float getLeftVolume() {
        return volume;
    }

    /** Robolectric drops the media info provider after each test, so each new source sets it again. */
    @Override
    public void doSetDataSource(DataSource dataSource) {
        setMediaInfoProvider(MediaPlayerShadow::fromFile);
        super.doSetDataSource(dataSource);
    }

    /** The duration (ms) in the file's movie header, or null (the source fails) when it has none. */
    private static MediaInfo fromFile(DataSource dataSource) {
        String source = ReflectionHelpers.getField(dataSource, "dataSource");
        try {
            byte[] bytes = Files.readAllBytes(new File(Uri.parse(source).getPath()).toPath());
            // Only an mvhd header gives a duration here, while a device's MediaPlayer reads many
            // containers; without one the source fails.
            for (int i = 4; i + 24 <= bytes.length; i++) {
                if ("mvhd".equals(new String(bytes, i, 4, StandardCharsets.US_ASCII))) {
                    // version and flags, creation and modification times, then time scale and duration
                    ByteBuffer header = ByteBuffer.wrap(bytes, i + 16, 8);
                    long timeScale = header.getInt() & 0xffffffffL;
                    long duration = header.getInt() & 0xffffffffL;
                    return new MediaInfo((int) (duration * 1000 / timeScale), 0);
                }
            }
        } catch (IOException e) {
            // an unreadable file has no media info either
        }
        return null;
    }
}
