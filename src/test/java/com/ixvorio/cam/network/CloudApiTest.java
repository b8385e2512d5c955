/*
 * Drives the plugin's cloud requests end to end under Robolectric and checks what reaches a
 * ResponseListener. Each test fires one or two requests, then pumps the main looper through
 * HostStart.runLooper until the listener fields are filled, and only then asserts. The static
 * CommonConst.token is shared by every test and set explicitly where a test depends on it. The
 * system property named by CloudServer.LAST_TOKEN_PROPERTY is read back to see which token a
 * request carried.
 */
package com.ixvorio.cam.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixvorio.cam.MainActivity;
import com.ixvorio.cam.consts.CommonConst;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.home.contract.HXSettingHomeModelContract;
import com.ixvorio.cam.main.setting.home.model.HXSettingHomeModel;
import com.ixvorio.stub.CloudServer;
import com.ixvorio.stub.HostStart;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/**
 * The plugin's cloud requests (CloudApi, HttpModel) against the cloud stand-in, with the access
 * token from the host (PluginRemoteControlManager) as HXApplication and MainActivity join them.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {
    /**
     * Hold the last success body and the last failure error code; JUnit builds a fresh instance
     * for each test, so both start null in each test.
     */
    private String success;
    private String failure;

    /**
     * Stores each outcome in the fields above, which await polls.
     */
    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void onSuccess(String data) {
            success = data;
        }

        @Override
        public void onFailed(ErrorResult error) {
            failure = error.getError_code();
        }
    };

    /**
     * Forwards the settings model's callback to listener, so the model's requests fill the same
     * fields as CloudApi's.
     */
    private final HXSettingHomeModelContract.SettingHomeModelCallBack callBack = new HXSettingHomeModelContract.SettingHomeModelCallBack() {
        @Override
        public void onSuccess(String response) {
            listener.onSuccess(response);
        }

        @Override
        public void onFailed(ErrorResult error) {
            listener.onFailed(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the host side is launched whatever order the tests run in.
        HostStart.hostLaunch();
    }

    /**
     * Builds a request body for one channel of the given device, e.g. live("CAM0001") gives
     * channels[0] with device_id CAM0001, channel_id 0 and stream_type PRIMARY_STREAM.
     */
    private static JSONObject live(String sn) throws Exception {
        return new JSONObject("{\"channels\":[{\"device_id\":\"" + sn + "\",\"channel_id\":\"0\",\"stream_type\":\"PRIMARY_STREAM\"}]}");
    }

    private void await() throws Exception {
        // Returns once either field is set, so a test calling await twice must clear the field in
        // between.
        HostStart.runLooper(20000, () -> success != null || failure != null);
    }

    @Test
    public void startUpFetchesTokenFromHostAndSendsItOnEachRequest() throws Exception {
        CommonConst.token = "Default";
        HostPluginConst.accessId = "";
        // A condition that never holds makes runLooper spend its whole 500 limit, letting queued
        // work settle before and after MainActivity starts.
        HostStart.runLooper(500, () -> false);
        // setup() takes the activity through create, start and resume with the intent HostStart
        // builds; the assertion below expects this start-up to replace the Default token with one
        // from the host.
        Robolectric.buildActivity(MainActivity.class, HostStart.hostIntent(RuntimeEnvironment.getApplication())).setup();
        HostStart.runLooper(500, () -> false);
        assertTrue(CommonConst.token, CommonConst.token.startsWith("host-token-"));

        CloudApi.instance().getP2pInfo(live("CAM0001"), listener);
        await();
        assertTrue(success, success.contains("IVM.0"));
        // The token the cloud server last saw must equal the one now held, showing the request
        // carried it.
        assertEquals(CommonConst.token, System.getProperty(CloudServer.LAST_TOKEN_PROPERTY));
    }

    @Test
    public void unauthorisedRequestFetchesNewTokenAndIsReplayedOnce() throws Exception {
        // Starting from Default without launching MainActivity, the request must still succeed
        // with no failure, and both the held token and the one last sent must differ from Default.
        CommonConst.token = "Default";
        CloudApi.instance().getP2pInfo(live("CAM0001"), listener);
        await();
        assertEquals(null, failure);
        assertTrue(success, success.contains("IVM.0"));
        assertNotEquals("Default", CommonConst.token);
        assertEquals(CommonConst.token, System.getProperty(CloudServer.LAST_TOKEN_PROPERTY));
    }

    @Test
    public void cloudErrorsReachTheListener() throws Exception {
        // Device CAM9999 is expected to draw the cloud error code IVM.20000036, which must arrive
        // through callBack as failure.
        new HXSettingHomeModel().getInfraredNightVision("CAM9999", "0", callBack);
        await();
        assertEquals("IVM.20000036", failure);
    }

    @Test
    public void p2pInfoAndPlaybackAddressAskedTogetherBothGetTheirReply() throws Exception {
        // A one-element array lets the anonymous listener below write the reply from inside.
        String[] playback = new String[1];
        CloudApi.instance().getP2pInfo(live("CAM0001"), listener);
        CloudApi.instance().getPlayBackJvmUrl(live("CAM0001"), new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                playback[0] = data;
            }

            @Override
            public void onFailed(ErrorResult error) {
                playback[0] = error.getError_code();
            }
        });
        // Waits for both replies, unlike await, which would stop at whichever came first.
        HostStart.runLooper(20000, () -> success != null && playback[0] != null);
        assertTrue(success, success.contains("IVM.0"));
        assertTrue(playback[0], playback[0].contains("IVM.0"));
    }

    /** An error page that is not JSON, as a proxy in front of the cloud gives, fails POST and GET alike. */
    @Test
    public void htmlErrorPagesReachTheListenerAsFailures() throws Exception {
        // Port 0 lets the system pick a free port, read back when building url.
        HttpsServer proxy = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.setHttpsConfigurator(new HttpsConfigurator(CloudServer.serverContext()));
        proxy.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            // Status 502 with a body length matching the page bytes.
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        String url = "https://127.0.0.1:" + proxy.getAddress().getPort() + "/v1/devices";
        try {
            HttpModel.instance(RuntimeEnvironment.getApplication()).request(1, url, new JSONObject(), listener);
            await();
            // A body that is not JSON must be reported with the error code -1.
            assertEquals("-1", failure);
            // Cleared so the second await waits for the GET reply instead of returning at once on
            // the POST's code.
            failure = null;
            HttpModel.SendGetRequest(url, 2, "", listener);
            await();
            assertEquals("-1", failure);
        } finally {
            // In finally so the server stops even when an assertion fails.
            proxy.stop(0);
        }
    }
}
