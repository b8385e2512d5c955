/*
 * Binds PluginRemoteControlService under Robolectric and sends JSON calls naming a functionName
 * through the returned binder, then checks the activity it starts or the code it hands the
 * callback.
 */
package com.ixvorio.cam.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;
import com.ixvorio.cam.MainActivity;
import com.ixvorio.cam.consts.CommonConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's requests to the plugin, through the binder PluginRemoteControlService gives the host.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRemoteControlServiceTest {

    /**
     * Creates the service and binds with an empty Intent; each test binds a new instance.
     */
    private static PluginRemoteControlBinder bind() {
        return (PluginRemoteControlBinder) Robolectric.buildService(PluginRemoteControlService.class)
                .create().get().onBind(new Intent());
    }

    @Test
    public void alarmMessageStartsThePluginWhenNotStarted() throws Exception {
        // Marked as not started, so the alarm message must launch MainActivity.
        CommonConst.isAlreadyStartApp = false;
        bind().call("{\"functionName\":\"notifyPluginAlarmMessage\"}", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Masking keeps only the NEW_TASK bit, which Android needs when an activity is started
        // from outside an activity; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void deleteHomeDeviceAnswers2000() throws Exception {
        // The value -1 stays if the callback never runs, so the assertion also proves it was
        // called.
        final int[] code = {-1};
        bind().call("{\"functionName\":\"deleteHomeDevice\"}", (c, msg, response) -> code[0] = c);
        assertEquals(2000, code[0]);
    }
}
