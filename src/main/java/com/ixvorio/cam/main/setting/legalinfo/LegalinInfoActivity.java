/*
 * Shows the legal information page. onCreate sets the layout, hides the shared header's right
 * button, sets the title and wires three click handlers. The left header button closes the screen,
 * and each of the two rows builds an explicit intent to its own activity, so every tap starts a
 * new screen.
 */
package com.ixvorio.cam.main.setting.legalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvorio.cam.R;
import com.qihoo360.replugin.loader.a.PluginActivity;

/**
 * Legal information page opened from the settings: one row opens the user agreement, the other
 * the privacy policy. The right header button is hidden and the left one closes the screen.
 */
public class LegalinInfoActivity extends PluginActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.hx_activity_legal_info);

        RelativeLayout rl_hx_common_left = findViewById(R.id.rl_hx_common_left);
        RelativeLayout rl_hx_common_right = findViewById(R.id.rl_hx_common_right);
        TextView txt_hx_common_title = findViewById(R.id.txt_hx_common_title);
        RelativeLayout rl_hx_legal_info_user_agreement = findViewById(R.id.rl_hx_legal_info_user_agreement);
        RelativeLayout rl_hx_legal_info_privacy_policy = findViewById(R.id.rl_hx_legal_info_privacy_policy);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the header.
        rl_hx_common_right.setVisibility(View.GONE);
        txt_hx_common_title.setText(R.string.hx_legal_info_title);
        rl_hx_common_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to whichever activity started it.
                finish();
            }
        });
        rl_hx_legal_info_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the agreement screen gets nothing from this
                // one.
                Intent intent = new Intent();
                intent.setClass(LegalinInfoActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });
        rl_hx_legal_info_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LegalinInfoActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
    }
}
