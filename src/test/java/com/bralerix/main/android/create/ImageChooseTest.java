/*
 * Drives the image chooser end to end under Robolectric. setUp grants storage permissions, clears
 * queued starts, empties the saved vote draft and seeds two gallery pictures in separate folders.
 * Each test opens the vote create screen, taps its background area, builds the chooser from the
 * intent that tap queued, and waits for the grid to load both seeded pictures. The first test
 * selects a picture, confirms the crop and hands the result back to the create screen. The second
 * filters the grid by folder and checks that back presses unwind the preview, then the folder
 * list, then the chooser itself.
 */
package com.bralerix.main.android.create;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.TestServer;
import com.bralerix.main.android.activity.SVoteCreateActivity;
import com.bralerix.main.android.module.imagechoose.ImageChooseActivity;
import com.bralerix.main.android.util.cache.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 69: pick and crop an image. Robolectric's MediaStore starts empty, so the test puts two
 * pictures in the gallery first, in two folders, through the content resolver.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageChooseTest {

    @Before
    public void setUp() throws Exception {
        // Granted up front so no permission request interrupts the chooser's gallery read or its
        // writing of the cropped picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Empties the started-activity queue so Creator.startedForResult sees only intents that
        // this test causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With the draft emptied, the create screen opens with no restored title, options or
        // background left by another test.
        AppPrefs.setVoteCreateLastJson("");
        // Two folders make the folder list three rows: all pictures plus one per bucket. The
        // DATE_ADDED values differ (200 against 100), so the two rows are never tied on add time.
        addToGallery(Creator.picture("beach.png", 300, 200, Color.CYAN), "DCIM/", 200L);
        addToGallery(Creator.picture("cat.png", 120, 160, Color.PINK), "Pictures/", 100L);
    }

    /**
     * Adds a picture to the gallery as a camera app does: a MediaStore row in the folder, then the
     * file the row names.
     */
    private static File addToGallery(File picture, String folder, long dateAdded) throws Exception {
        // The row is inserted first so the provider fills in the DATA path. The picture is then
        // copied to that path, so a reader that follows DATA finds real bytes.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        // The bucket is set to the folder string, so the two pictures land in two different
        // buckets for the folder list to group by.
        row.put(MediaStore.Images.Media.BUCKET_ID, folder);
        row.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        // Reads back only the DATA column of the new row; moveToFirst relies on the insert having
        // produced exactly that one row.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        // Files.copy needs the parent folders to exist, and without a replace option it throws if
        // the target file is already there.
        file.getParentFile().mkdirs();
        Files.copy(picture.toPath(), file.toPath());
        return file;
    }

    /** The chooser as the create screen opens it for the vote background. */
    private static ActivityController<ImageChooseActivity> chooserFrom(SVoteCreateActivity create) {
        // The click has to come first, because startedForResult reads the intent that the click
        // queued and checks it against request code 100. Building the chooser from that same
        // intent gives it every extra the create screen set.
        create.findViewById(R.id.vcreate_img_container).performClick();
        Intent intent = Creator.startedForResult(create, ImageChooseActivity.class, 100);
        return Robolectric.buildActivity(ImageChooseActivity.class, intent).setup();
    }

    private static RecyclerView grid(Activity chooser) {
        return chooser.findViewById(R.id.list_imagechoose);
    }

    /**
     * The right title acts as the state signal: it reads the confirm label while the crop preview
     * is open and the cancel label otherwise.
     */
    private static String rightTitle(Activity chooser) {
        return ((TextView) chooser.findViewById(R.id.txt_title_right)).getText().toString();
    }

    @Test
    public void pickAndCropTheVoteBackground() throws Exception {
        Creator.user("13940000006");
        SVoteCreateActivity create = Robolectric.buildActivity(SVoteCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SVoteCreateActivity.class)).setup().get();
        ImageChooseActivity chooser = chooserFrom(create).get();
        // The gallery loads after setup, so the test waits until the grid adapter reports both
        // seeded pictures before it looks at the grid.
        TestServer.idleUntil(() -> grid(chooser).getAdapter().getItemCount() == 2);
        // Before any folder is chosen, the folder label shows the all-pictures entry rather than
        // one bucket.
        assertEquals("所有图片", ((TextView) chooser.findViewById(R.id.txt_image_choose_dir)).getText().toString());

        // Tapping the first cell opens the crop container and switches the right title to confirm.
        grid(chooser).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.container_imagecut).getVisibility());
        assertEquals("确定", rightTitle(chooser));
        // Lets 100 ms of delayed main-thread work after opening the crop run before confirm is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Confirm finishes the chooser with result code 1000 and an IMAGE_PATH extra. The file at
        // that path must be non-empty, and its path is used as the failure message.
        chooser.findViewById(R.id.txt_title_right).performClick();
        assertTrue(chooser.isFinishing());
        ShadowActivity result = shadowOf(chooser);
        assertEquals(1000, result.getResultCode());
        String path = result.getResultIntent().getStringExtra("IMAGE_PATH");
        assertTrue(path, new File(path).length() > 0);

        // Back on the create screen, the cropped picture is the background.
        shadowOf(create).receiveResult(new Intent(create, ImageChooseActivity.class), 1000, result.getResultIntent());
        assertEquals(View.VISIBLE, create.findViewById(R.id.vcreate_img_display).getVisibility());
    }

    @Test
    public void foldersFilterTheGridAndBackClosesOneLayerAtATime() throws Exception {
        Creator.user("13940000006");
        SVoteCreateActivity create = Robolectric.buildActivity(SVoteCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SVoteCreateActivity.class)).setup().get();
        ImageChooseActivity chooser = chooserFrom(create).get();
        // Both pictures must be in the grid before the folder list opens, or the folder rows would
        // have nothing to count.
        TestServer.idleUntil(() -> grid(chooser).getAdapter().getItemCount() == 2);

        // Folders: all pictures, then one per bucket; picking "Pictures" leaves its one picture.
        chooser.findViewById(R.id.container_image_choose_dir).performClick();
        // The folder layer is visible once its container is tapped.
        View dirs = chooser.findViewById(R.id.layout_image_choose_dir);
        assertEquals(View.VISIBLE, dirs.getVisibility());
        RecyclerView dirList = chooser.findViewById(R.id.list_imagechoose_dir);
        assertEquals(3, dirList.getAdapter().getItemCount());
        // Waits until the third row has a view holder, so every row's holder exists before row
        // texts are read.
        TestServer.idleUntil(() -> dirList.findViewHolderForAdapterPosition(2) != null);
        // The order of the two bucket rows is not fixed, so the test finds the row by its text. If
        // row 1 contains "Pictures", that row is picked; otherwise row 2 is.
        int pictures = Creator.texts(dirList.findViewHolderForAdapterPosition(1).itemView).contains("Pictures") ? 1 : 2;
        dirList.findViewHolderForAdapterPosition(pictures).itemView.performClick();
        assertEquals("Pictures", ((TextView) chooser.findViewById(R.id.txt_image_choose_dir)).getText().toString());
        // Only cat.png is in the Pictures bucket, so the filtered grid holds one item.
        assertEquals(1, grid(chooser).getAdapter().getItemCount());
        // Gives the folder list 200 ms of main-looper time to hide after the pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, dirs.getVisibility());

        // Back: the preview closes, then the folder list, then the chooser leaves with no picture.
        TestServer.idleUntil(() -> grid(chooser).findViewHolderForAdapterPosition(0) != null);
        // Opens both layers, the crop preview and then the folder list, so that the three back
        // presses below have something to close.
        grid(chooser).findViewHolderForAdapterPosition(0).itemView.performClick();
        chooser.findViewById(R.id.container_image_choose_dir).performClick();
        chooser.onBackPressed();
        // The first back closes the preview and restores the cancel label.
        assertEquals(View.GONE, chooser.findViewById(R.id.container_imagecut).getVisibility());
        assertEquals("取消", rightTitle(chooser));
        chooser.onBackPressed();
        assertEquals(View.GONE, dirs.getVisibility());
        assertFalse(chooser.isFinishing());
        chooser.onBackPressed();
        assertTrue(chooser.isFinishing());
        // Leaving by back sets the result to RESULT_CANCELED, with no image path handed back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }
}
