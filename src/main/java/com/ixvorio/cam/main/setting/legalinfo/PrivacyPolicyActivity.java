package com.ixvorio.cam.main.setting.legalinfo;

import android.app.Activity;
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
 * Shows the policy page in a WebView inside the plugin layout, with the right header button hidden
 * and the left one closing the screen.
 */
public class PrivacyPolicyActivity extends PluginActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showPage(this, "https://support-policy.vendor.example/app/policy.html", R.string.hx_playback_status_tip4);
    }

    /**
     * Shows a legal page at url in the activity, with title beside the back button; the user
     * agreement uses it too.
     */
    static void showPage(final Activity activity, String url, int title) {
        activity.setContentView(R.layout.hx_activity_legal_page);

        // The WebView is looked up by this id inside the hx_activity_legal_page layout, so the id
        // and layout have to stay in step.
        WebView webView = activity.findViewById(R.id.web_hx_legal_page);
        // JavaScript is on, so the loaded page can run scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        RelativeLayout rl_hx_common_left = activity.findViewById(R.id.rl_hx_common_left);
        RelativeLayout rl_hx_common_right = activity.findViewById(R.id.rl_hx_common_right);
        TextView txt_hx_common_cancel = activity.findViewById(R.id.txt_hx_common_cancel);
        rl_hx_common_right.setVisibility(View.GONE);
        txt_hx_common_cancel.setText(title);
        rl_hx_common_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
