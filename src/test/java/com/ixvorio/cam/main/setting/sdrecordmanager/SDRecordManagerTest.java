/*
 * Checks the recording settings screen and the SD card screen, each built from an intent. The
 * helpers run the main looper after each click and read the latest dialog through its decor view.
 * The recording part turns on auto record and picks motion recording in the type dialog, then
 * checks that the type survives turning auto record off and on. The card part opens the SD card
 * screen from the row, draws its arc to read the percentage, and starts a format from the dialog.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvorio.cam.R;
import com.ixvorio.cam.main.setting.sdrecordmanager.home.view.HXSDRecordManagerActivity;
import com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.view.HXSDCardManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Recording and SD card screens, started by intent as the host or a test would.
 */
@RunWith(RobolectricTestRunner.class)
public class SDRecordManagerTest {

    private static View dialog() {
        // Idles the main looper first, so that a dialog shown through a posted message exists
        // before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static int icon(View root, int id) {
        // Compares images by the resource id they were created from, such as the select-selected
        // mark in the dialogs.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(View root, int id) {
        // Idles the main looper after every click, so posted view updates are in place before the
        // next assert.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoRecordSwitchAndRecordTypeDialogThenCardSpaceAndFormatDialog() {
        Activity record = Robolectric.buildActivity(HXSDRecordManagerActivity.class).setup().get();
        View a = record.getWindow().getDecorView();
        assertEquals("Recording & SD card", ((TextView) a.findViewById(R.id.txt_hx_common_title)).getText().toString());
        // the card is there or not (simulated): one of the two layouts shows
        assertNotEquals(a.findViewById(R.id.ll_hx_sd_exist_layout).getVisibility(),
                a.findViewById(R.id.ll_hx_sd_manager_not_exist_layout).getVisibility());
        TextView type = a.findViewById(R.id.txt_hx_sd_record_manager_setting_record_type);
        click(a, R.id.img_hx_sd_record_manager_setting_auto_record);
        assertEquals(R.mipmap.hx_common_btn_open, icon(a, R.id.img_hx_sd_record_manager_setting_auto_record));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_sd_record_manager_setting_record_type).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_hx_sd_record_manager_setting_record_tip).getVisibility());
        // Turning auto record on shows the type row, hides the tip, and defaults the type to
        // all-day recording.
        assertEquals("All-day recording", type.getText().toString());
        click(a, R.id.rl_hx_sd_record_manager_setting_record_type);
        View d = dialog();
        // The type dialog marks the current type, which is all-day here.
        assertEquals(R.mipmap.hx_common_select_selected, icon(d, R.id.img_hx_record_type_all_day));
        click(d, R.id.rl_hx_record_type_move);
        // Picking motion closes the dialog and updates the type label.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Motion recording", type.getText().toString());
        click(a, R.id.rl_hx_sd_record_manager_setting_record_type);
        // Reopening the dialog must now mark motion. The dialog is then dismissed by hand, because
        // this check picks nothing.
        assertEquals(R.mipmap.hx_common_select_selected, icon(dialog(), R.id.img_hx_record_type_move));
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id.img_hx_sd_record_manager_setting_auto_record);
        click(a, R.id.img_hx_sd_record_manager_setting_auto_record); // off and on again keeps the type
        assertEquals("Motion recording", type.getText().toString());

        click(a, R.id.rl_hx_sd_record_manager_setting_card);
        Intent next = shadowOf(record).getNextStartedActivity();
        View card = Robolectric.buildActivity(HXSDCardManagerActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("SD card", ((TextView) card.findViewById(R.id.txt_hx_common_title)).getText().toString());
        // Two seconds of looper time let the card screen fill in its space figures before the arc
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Canvas canvas = new Canvas();
        card.findViewById(R.id.arc_progress).draw(canvas);
        // Robolectric's canvas shadow records drawText calls. The arc's first drawn text must be
        // 72%.
        assertEquals("72%", shadowOf(canvas).getDrawnTextEvent(0).text);
        click(card, R.id.rl_hx_sd_card_manager_format);
        d = dialog();
        assertEquals(View.GONE, d.findViewById(R.id.rl_hx_formatting_loading).getVisibility());
        click(d, R.id.txt_hx_common_sure);
        // After confirming, the dialog switches to its loading view and hides both the tip and the
        // choice buttons.
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_hx_formatting_loading).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.txt_hx_format_tip).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_hx_format_choose).getVisibility());
    }
}
