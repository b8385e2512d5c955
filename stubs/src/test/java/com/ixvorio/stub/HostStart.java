package com.ixvorio.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;
import com.huawei.smarthome.plugin.communicate.PluginRemoteControlBinder;
import com.ixvorio.cam.MainActivity;
import com.ixvorio.cam.consts.CommonConst;
import com.ixvorio.cam.network.HttpModel;
import com.ixvorio.cam.server.PluginRemoteControlService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Not a stand-in for a library: the host app's part of the plugin's start. It starts the cloud
 * stand-in ({@link CloudServer}), starts MainActivity with the extras the host passes (values from
 * the world file: its user and first device), runs the main looper for some simulated seconds,
 * prints the activity on top with its visible texts, saves a screenshot (system property
 * "start.screenshot", default start.png in the build dir, beside the cloud trust store), then binds
 * PluginRemoteControlService and sends the host's two requests. main exits 0, or 1 if the run failed.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HostStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() && result.getRunCount() == 1 ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        // the app's own handler ends the JVM on a background crash; report it instead
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            synchronized (crashes) {
                crashes.add(e);
            }
            System.out.println("uncaught on " + t.getName() + ":");
            e.printStackTrace(System.out);
        });
        System.out.println("cloud stand-in on " + CloudServer.start());
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, hostIntent(app)).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity top = null;
        while (next != null) {
            top = started(next);
            runLooper(8000, () -> false);
            next = shadowOf(top).getNextStartedActivity();
        }
        if (top == null) {
            throw new AssertionError("MainActivity started no activity");
        }
        System.out.println("activity on top: " + top.getClass().getName());
        View root = top.getWindow().getDecorView();
        for (String text : visibleTexts(root)) {
            System.out.println("  text: " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top of it:");
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("  text: " + text);
            }
        }
        File png = new File(System.getProperty("start.screenshot", new File(new File(
                System.getProperty("javax.net.ssl.trustStore", "target/x")).getAbsoluteFile().getParentFile(), "start.png").getPath()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");

        // the host binds the plugin's service and sends its two requests
        PluginRemoteControlBinder binder = (PluginRemoteControlBinder) Robolectric
                .buildService(PluginRemoteControlService.class).create().get().onBind(new Intent());
        IRemoteControlCallback answer = (code, msg, response) -> System.out.println("  answer: code " + code);
        for (String function : new String[]{"notifyPluginAlarmMessage", "deleteHomeDevice"}) {
            System.out.println("host request: " + function);
            binder.call(new JSONObject().put("functionName", function).toString(), answer);
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("  activity started by them: " + (started == null ? "none" : started.getComponent().getClassName()));
        runLooper(1000, () -> false);
        if (!crashes.isEmpty()) {
            throw new AssertionError("uncaught exceptions: " + crashes);
        }
    }

    /**
     * A test's fresh host launch: the host's data reseeded, pending cloud replies dropped, a token
     * held, then MainActivity started with the host's extras (which fills HostPluginConst).
     */
    public static void hostLaunch() throws Exception {
        CloudServer.start();
        HostRemoteControlManager.reset();
        HttpModel.instance(RuntimeEnvironment.getApplication()).cancelAllRequest();
        CommonConst.token = "host-token-test";
        Robolectric.buildActivity(MainActivity.class, hostIntent(RuntimeEnvironment.getApplication())).setup();
    }

    /** Ends a test's host launch: replies still pending (live view, night vision) must not reach later tests. */
    public static void hostClose() {
        HttpModel.instance(RuntimeEnvironment.getApplication()).cancelAllRequest();
        HostRemoteControlManager.reset();
    }

    /** The activity an intent starts, created and shown as the system would. */
    public static Activity started(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The intent the host starts MainActivity with: its user and the world's first device. */
    public static Intent hostIntent(Context context) throws Exception {
        JSONObject user = World.user();
        JSONObject device = World.devices().getJSONObject(0);
        JSONArray rooms = user.getJSONArray("roomList");
        String[] roomList = new String[rooms.length()];
        for (int i = 0; i < roomList.length; i++) {
            roomList[i] = rooms.getString(i);
        }
        return new Intent(context, MainActivity.class)
                .putExtra("accessId", user.getString("accessId"))
                .putExtra("sdkVersion", user.optString("sdkVersion"))
                .putExtra("locale", Locale.forLanguageTag(user.optString("locale", "en_US").replace('_', '-')))
                .putExtra("deviceRoomName", device.optString("room"))
                .putExtra("roomList", roomList)
                .putExtra("hasDeviceNewVersion", device.optJSONObject("newFirmware") != null)
                .putExtra("mac", device.optString("mac"))
                .putExtra("role", user.optString("role"))
                .putExtra("uuid", device.optString("uuid"))
                .putExtra("deviceName", device.optString("name"))
                .putExtra("__themeId", user.optInt("themeId", -1))
                .putExtra("deviceId", device.getString("sn"))
                .putExtra("hasNewVersion", user.optBoolean("hasNewVersion", false))
                .putExtra("sn", device.getString("sn"))
                .putExtra("switchStatus", device.optString("switchStatus", "-1"));
    }

    /**
     * Runs the main looper for simulated milliseconds, in 100 ms steps, or until the condition
     * holds, giving the worker threads (cloud requests) real time to post their answers between steps.
     */
    public static void runLooper(long millis, BooleanSupplier until) throws InterruptedException {
        for (long done = 0; done < millis && !until.getAsBoolean(); done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
