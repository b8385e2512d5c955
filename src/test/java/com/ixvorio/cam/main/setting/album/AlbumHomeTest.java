/*
 * Tests the album home screen and the picture and video details screens it opens, on real files
 * written into AppConst's snapshot and video folders. Pictures are small JPEGs named
 * CAM0001_<millis>.jpg and videos empty files named with a start and end time; the album groups
 * them by day, newest first, into a header row followed by rows of cells. Tests click cells, edit
 * controls and dialog buttons, idle the main looper after each click, then check visibilities,
 * texts, started intents and what is left on disk. The fixed 360x800 dp screen gives every test
 * the same row layout.
 */
package com.ixvorio.cam.main.setting.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvorio.cam.R;
import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.main.setting.album.home.view.HXPhotoAlbumActivity;
import com.ixvorio.cam.main.setting.album.home.view.HXTabPhotoAlbumFragment;
import com.ixvorio.cam.main.setting.album.snap_details.view.HXPhotoAlbumSnapDetailsActivity;
import com.ixvorio.cam.main.setting.album.video_details.view.HXPhotoAlbumVideoDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Album home (both tabs, edit mode) and the details screens it opens, on files written into AppConst's
 * folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AlbumHomeTest {

    private static String picture(long millis) throws Exception {
        String path = AppConst.snapshotPath + "CAM0001_" + millis + ".jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The album dates a picture from its name, not from the file's modification time,
            // which here is always now.
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity start() {
        // setup() runs the activity up to resume; idle() then runs the loading posted to the
        // looper.
        Activity a = Robolectric.buildActivity(HXPhotoAlbumActivity.class).setup().get();
        idle();
        return a;
    }

    /** The list of tab 0 (pictures) or 1 (videos). */
    private static ExpandableListView list(Activity a, int type) {
        // Picks the fragment whose "type" argument matches; with none it returns null and the
        // caller fails.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                return ((HXTabPhotoAlbumFragment) f).getExPandListView();
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Files of a folder in the order the album lists them. */
    private static List<String> names(String dir) {
        // File.list gives bare names, so callers prepend the folder path.
        return Arrays.asList(new File(dir).list());
    }

    private static void click(View v) {
        // Idling after each click lets the list rebind before the next lookup.
        v.performClick();
        idle();
    }

    @Test
    public void browseGroupsFilesByDayWithThumbnails() throws Exception {
        // With no files the empty-state layout shows and the edit button is hidden.
        Activity empty = start();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_file_no_data).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rl_hx_common_right).getVisibility());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A fixed past date, yesterday and now give three day groups.
        picture(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-01-02 10:20:30").getTime());
        picture(yesterday.getTimeInMillis());
        picture(System.currentTimeMillis());
        // An empty file is enough for the video tab, which takes the start time from the name.
        new FileOutputStream(AppConst.videoPath + "CAM0001_2024-01-03-08-00-00_2024-01-03-08-01-00.mp4").close();
        Activity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.ll_file_no_data).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_hx_common_right).getVisibility());

        // newest day first: each group header is followed by its row of cells
        ExpandableListView pics = list(a, 0);
        // Three groups, each a header plus one row of cells, give six children.
        assertEquals(6, pics.getChildCount());
        assertEquals("Today", text(pics.getChildAt(0), R.id.txt_hx_album_time_group));
        assertEquals("Yesterday", text(pics.getChildAt(2), R.id.txt_hx_album_time_group));
        assertEquals("2024-01-02", text(pics.getChildAt(4), R.id.txt_hx_album_time_group));
        assertEquals("10:20:30", text(pics.getChildAt(5), R.id.txt_hx_album_start_time_child1));
        // Picture cells hide the video tag that video cells show.
        assertEquals(View.GONE, pics.getChildAt(5).findViewById(R.id.img_hx_album_video_tag_child1).getVisibility());
        ExpandableListView videos = list(a, 1);
        assertEquals("2024-01-03", text(videos.getChildAt(0), R.id.txt_hx_album_time_group));
        assertEquals("08:00:00", text(videos.getChildAt(1), R.id.txt_hx_album_start_time_child1));
        assertEquals(View.VISIBLE, videos.getChildAt(1).findViewById(R.id.img_hx_album_video_tag_child1).getVisibility());

        // Glide decodes the snapshot into its cell (a failed load would show the album placeholder)
        ImageView thumb = pics.getChildAt(5).findViewById(R.id.img_hx_album_child1);
        // Glide loads off the main thread, so the loop sleeps and idles up to 500 times, about 5
        // s, until the cell has a drawable; constant states tell the decoded image from the
        // placeholder.
        for (int i = 0; i < 500 && thumb.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotSame(a.getDrawable(R.mipmap.hx_album_child_bg).getConstantState(), thumb.getDrawable().getConstantState());
    }

    @Test
    public void editSelectsSharesAndDeletesFiles() throws Exception {
        // Three pictures a second apart all fall in today's group.
        long now = System.currentTimeMillis();
        picture(now);
        picture(now - 1000);
        picture(now - 2000);
        Activity a = start();
        click(a.findViewById(R.id.rl_hx_common_right));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_hx_bottom_edit).getVisibility());

        View row = list(a, 0).getChildAt(1);
        // The select tag of the first cell and the image of the second each select a file; the row
        // is looked up again because the first tap rebinds the list.
        click(row.findViewById(R.id.img_hx_album_select_tag_child1));
        click(list(a, 0).getChildAt(1).findViewById(R.id.img_hx_album_child2));
        // The album's first two cells are taken as the first two names File.list returns.
        List<String> names = names(AppConst.snapshotPath);
        List<Uri> chosen = Arrays.asList(Uri.fromFile(new File(AppConst.snapshotPath + names.get(0))),
                Uri.fromFile(new File(AppConst.snapshotPath + names.get(1))));

        click(a.findViewById(R.id.rl_hx_bottom_edit_share));
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        ArrayList<Uri> shared = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Compared as sets, so the order of the shared URIs does not matter.
        assertEquals(new HashSet<>(chosen), new HashSet<>(shared));

        // Confirming the delete dialog removes both selected files, leaving only the third.
        click(a.findViewById(R.id.rl_hx_bottom_edit_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_hx_album_file_del_sure));
        assertEquals(Arrays.asList(names.get(2)), names(AppConst.snapshotPath));
        // Edit mode ends and the row keeps one cell, the second slot INVISIBLE rather than GONE.
        assertEquals(View.GONE, a.findViewById(R.id.ll_hx_bottom_edit).getVisibility());
        row = list(a, 0).getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_hx_album_child1).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.rl_hx_album_layout_child2).getVisibility());
    }

    @Test
    public void snapDetailsPagesDeletesSharesAndRefreshesTheAlbum() throws Exception {
        long now = System.currentTimeMillis();
        picture(now);
        picture(now - 1000);
        List<String> names = names(AppConst.snapshotPath);
        Activity home = start();
        // The second cell starts the details screen for a result, with the zero-based index 1.
        click(list(home, 0).getChildAt(1).findViewById(R.id.img_hx_album_child2));
        ShadowActivity.IntentForResult jump = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HXPhotoAlbumSnapDetailsActivity.class.getName(), jump.intent.getComponent().getClassName());
        assertEquals(1, jump.intent.getIntExtra("index", -1));

        Activity a = Robolectric.buildActivity(HXPhotoAlbumSnapDetailsActivity.class, jump.intent).setup().get();
        idle();
        TextView page = a.findViewById(R.id.txt_hx_cur_page);
        // The page label is one-based, so index 1 of two reads 2/2.
        assertEquals("2/2", page.getText().toString());
        RecyclerView strip = a.findViewById(R.id.rv_hx_album_snap_details);
        click(strip.getChildAt(0));
        assertEquals("1/2", page.getText().toString());

        click(a.findViewById(R.id.ll_hx_bottom_snap_details_share));
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // A single file is shared as one EXTRA_STREAM URI, not a list.
        assertEquals(Uri.fromFile(new File(AppConst.snapshotPath + names.get(0))), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting the shown page removes its file and leaves one page.
        click(a.findViewById(R.id.ll_hx_bottom_snap_details_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_hx_album_file_del_sure));
        assertFalse(new File(AppConst.snapshotPath + names.get(0)).exists());
        assertEquals("1/1", page.getText().toString());

        // the system Back key reports the change, and the album reloads without the deleted file
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // The result is handed to home by hand, as the two activities were built apart; after
        // idling the album has reloaded without the deleted file.
        shadowOf(home).receiveResult(jump.intent, shadowOf(a).getResultCode(), null);
        idle();
        assertEquals(View.INVISIBLE, list(home, 0).getChildAt(1).findViewById(R.id.rl_hx_album_layout_child2).getVisibility());
    }

    @Test
    public void strayFilesAreLeftOutOfTheAlbumAndItsDetails() throws Exception {
        // Beside one valid picture and video, the folders get a .nomedia file, a picture name with
        // no time and a video name with only a start time; none of them may show as a cell.
        picture(System.currentTimeMillis());
        new FileOutputStream(AppConst.snapshotPath + ".nomedia").close();
        new FileOutputStream(AppConst.snapshotPath + "CAM0001_copy.jpg").close();
        new FileOutputStream(AppConst.videoPath + "CAM0001_2024-01-03-08-00-00_2024-01-03-08-01-00.mp4").close();
        new FileOutputStream(AppConst.videoPath + ".nomedia").close();
        new FileOutputStream(AppConst.videoPath + "CAM0001_2024-01-03-09-00-00.mp4").close();
        Activity home = start();
        // Each tab holds a single cell, its second slot INVISIBLE.
        assertEquals(View.INVISIBLE, list(home, 0).getChildAt(1).findViewById(R.id.rl_hx_album_layout_child2).getVisibility());
        assertEquals("08:00:00", text(list(home, 1).getChildAt(1), R.id.txt_hx_album_start_time_child1));
        assertEquals(View.INVISIBLE, list(home, 1).getChildAt(1).findViewById(R.id.rl_hx_album_layout_child2).getVisibility());

        // each details screen lists the same files, so the tapped one is its only page
        click(list(home, 0).getChildAt(1).findViewById(R.id.img_hx_album_child1));
        Activity snap = Robolectric.buildActivity(HXPhotoAlbumSnapDetailsActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertEquals("1/1", text(snap.getWindow().getDecorView(), R.id.txt_hx_cur_page));
        ((TabLayout) home.findViewById(R.id.tl_hx_album_types)).getTabAt(1).select();
        idle();
        click(list(home, 1).getChildAt(1).findViewById(R.id.img_hx_album_child1));
        Activity video = Robolectric.buildActivity(HXPhotoAlbumVideoDetailsActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        idle();
        // The video details screen likewise shows the single valid video as 1/1.
        assertEquals("1/1", text(video.getWindow().getDecorView(), R.id.txt_hx_cur_page));
    }
}
