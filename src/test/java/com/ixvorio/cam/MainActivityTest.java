package com.ixvorio.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.videoplay.view.HXVideoPlayActivity;
import com.ixvorio.stub.CloudServer;
import com.ixvorio.stub.HostStart;
import com.ixvorio.stub.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's launch of MainActivity, with its extras, brings up the live view of the host's device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void hostLaunchOpensTheLiveViewOfTheHostsDevice() throws Exception {
        CloudServer.start();
        // setup() runs create, start and resume; the host intent's extras must leave the world's
        // first device serial in HostPluginConst.sn.
        Robolectric.buildActivity(MainActivity.class, HostStart.hostIntent(RuntimeEnvironment.getApplication())).setup();
        assertEquals(World.devices().getJSONObject(0).getString("sn"), HostPluginConst.sn);

        // MainActivity only forwards, so the next started activity has to be the live view.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HXVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HXVideoPlayActivity.class, next).setup();
        // the live view asked the cloud for the device's connection and connected the player
        HostStart.runLooper(20000, () -> !HXApplication.getApplication().getPlayerIdWindowMap().isEmpty());
        // Checked again because the wait also ends at the 20000 ms limit without the condition.
        assertFalse(HXApplication.getApplication().getPlayerIdWindowMap().isEmpty());
    }
}
