/*
 * Opens legal information from the settings home row, then opens the user agreement and the
 * privacy policy from it and checks each page. The intents come from the started-activity records
 * of each screen, and every page activity is built from the intent it was started with. Each
 * page's WebView must have loaded a URL that ends in the expected file name, must not contain the
 * playback layout, and must finish when the back button is pressed.
 */
package com.ixvorio.cam.main.setting.legalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.main.setting.home.view.HXSettingHomeActivity;
import com.ixvorio.cam.main.videoplay.bean.Channel;
import com.ixvorio.cam.network.HttpModel;
import com.ixvorio.stub.HostStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Legal information from the settings row, and its two pages. */
@RunWith(RobolectricTestRunner.class)
public class LegalinInfoActivityTest {

    @Test
    public void settingsRowOpensLegalInfoWhoseRowsOpenTheAgreementAndThePolicy() throws Exception {
        // HostStart is launched here and not closed afterwards, because this class has no @After.
        HostStart.hostLaunch();
        HXSettingHomeActivity home = Robolectric.buildActivity(HXSettingHomeActivity.class,
                new Intent().putExtra("channel", new Channel())).setup().get();
        home.findViewById(R.id.rl_hx_setting_home_legal_info).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The settings row has to start LegalinInfoActivity by class name.
        assertEquals(LegalinInfoActivity.class.getName(), intent.getComponent().getClassName());
        LegalinInfoActivity legal = Robolectric.buildActivity(LegalinInfoActivity.class, intent).setup().get();

        // rows, pages and urls are parallel arrays: rows[i] opens pages[i], whose WebView must
        // load a URL ending in urls[i].
        int[] rows = {R.id.rl_hx_legal_info_user_agreement, R.id.rl_hx_legal_info_privacy_policy};
        Class<?>[] pages = {UserAgreementActivity.class, PrivacyPolicyActivity.class};
        String[] urls = {"/agreement.html", "/policy.html"};
        for (int i = 0; i < rows.length; i++) {
            legal.findViewById(rows[i]).performClick();
            Intent next = shadowOf(legal).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), next).setup().get();
            WebView web = page.findViewById(R.id.web_hx_legal_page);
            // Only the end of the URL is checked, so the host part of the address can change
            // without breaking this assert.
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(urls[i]));
            // the page alone, with none of the playback screen around it
            assertNull(page.findViewById(R.id.rl_hx_play_back_layout));
            // The common left button is the back action, and it must finish the page.
            page.findViewById(R.id.rl_hx_common_left).performClick();
            assertTrue(page.isFinishing());
        }
        // Cancels any requests still queued on the shared HttpModel, so that nothing is pending
        // when the test ends.
        HttpModel.instance(RuntimeEnvironment.getApplication()).cancelAllRequest();
    }
}
