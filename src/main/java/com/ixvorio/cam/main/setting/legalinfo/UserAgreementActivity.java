package com.ixvorio.cam.main.setting.legalinfo;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixvorio.cam.R;
import com.qihoo360.replugin.loader.a.PluginActivity;

/**
 * Shows the user agreement in a WebView inside the plugin layout, with the right header button
 * hidden and the left one closing the screen, as PrivacyPolicyActivity shows its page.
 */
public class UserAgreementActivity extends PluginActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses showPage, so the layout and header behaviour match the policy page. Only the url
        // and title differ.
        PrivacyPolicyActivity.showPage(this, "https://support-policy.vendor.example/app/agreement.html",
                R.string.hx_legal_info_user_agreement);
    }
}
