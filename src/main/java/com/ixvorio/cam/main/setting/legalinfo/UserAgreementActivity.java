package com.ixvorio.cam.main.setting.legalinfo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvorio.cam.R;
import com.qihoo360.replugin.loader.a.PluginActivity;

/**
 * Shows the user agreement in a WebView inside the plugin layout, with the right header button
 * hidden and the left one closing the screen.
 */
public class UserAgreementActivity extends PluginActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hx_activity_play_back);

        // Same layout and WebView id as PrivacyPolicyActivity.
        WebView webView = findViewById(R.id.view_offset_helper);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://support-policy.vendor.example/app/agreement.html");

        RelativeLayout rl_hx_common_left = findViewById(R.id.rl_hx_common_left);
        RelativeLayout rl_hx_common_left_right = findViewById(R.id.rl_hx_common_right);
        TextView txt_hx_common_cancel = findViewById(R.id.txt_hx_common_cancel);
        rl_hx_common_left_right.setVisibility(View.GONE);
        txt_hx_common_cancel.setText(R.string.hx_legal_info_user_agreement);
        rl_hx_common_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
