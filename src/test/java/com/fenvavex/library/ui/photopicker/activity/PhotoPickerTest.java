/*
 * Runs BGAPhotoPickerActivity and ClipPictureActivity under Robolectric with real PNG files
 * written to a temporary folder. FakeMediaStore is registered under MediaStore's authority, so the
 * picker's gallery query returns exactly the paths the test puts in its static paths array. The
 * first test picks gallery pictures under a limit of two, then takes a photo through the camera
 * cell with a limit of one. The second clips a wide picture and decodes the bytes it returns. Each
 * check reads the activity's result code and result intent through its shadow.
 */
package com.fenvavex.library.ui.photopicker.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.fenvavex.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The gallery: MediaStore answers with the paths in {@link #paths}. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so the test can fill it before the provider instance exists; every query reads
         * it.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One DATA column with one row per path. Projection, selection and sort order are
            // ignored, so the rows keep the order of paths.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /** MediaStore.scanFile, which a file Uri in a started Intent goes through. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a blank PNG of width x height into the temporary folder and returns its absolute
     * path; decoding the file gives back those sizes.
     */
    private String picture(String name, int width, int height) throws Exception {
        File file = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void returnsTheGalleryPicturesPickedAndAPhotoTaken() throws Exception {
        FakeMediaStore.paths = new String[]{picture("a.png", 4, 4), picture("b.png", 4, 4), picture("c.png", 4, 4)};
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);

        // No photo folder here, so the grid holds only the three gallery pictures; the limit is
        // two.
        Intent start = BGAPhotoPickerActivity.newIntent(RuntimeEnvironment.getApplication(), null, 2, null, true);
        Activity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, start).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gv_photo_picker);
        assertEquals(3, grid.getAdapter().getCount());
        // Clicks pick by grid position, c first and then a, and the result lists their paths in
        // that click order.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1); // a third one is over the limit of two
        picker.findViewById(R.id.tv_photo_picker_submit).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(FakeMediaStore.paths[2], FakeMediaStore.paths[0]),
                BGAPhotoPickerActivity.getSelectedImages(shadow.getResultIntent()));

        // With a photo folder the first cell is the camera; with a limit of one the photo returns at once.
        File photoDir = new File(tmp.getRoot(), "photos");
        start = BGAPhotoPickerActivity.newIntent(RuntimeEnvironment.getApplication(), photoDir, 1, new ArrayList<String>(), true);
        picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, start).setup().get();
        ((GridView) picker.findViewById(R.id.gv_photo_picker)).performItemClick(null, 0, 0);
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream camera = new FileOutputStream(photo); // what the camera app does
        camera.write(1);
        camera.close();
        // Answering that intent with RESULT_OK returns the captured file as the only selected
        // image, since the limit is one.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(photo.getAbsolutePath()),
                BGAPhotoPickerActivity.getSelectedImages(shadowOf(picker).getResultIntent()));
    }

    @Test
    public void clipReturnsTheSquareOfThePictureAsJpegBytes() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ClipPictureActivity.class);
        // A 300 x 200 picture; the clip is expected to be a 200 x 200 square, the size of its
        // shorter side.
        start.putExtra("extra_file", new File(picture("wide.png", 300, 200)));
        Activity clip = Robolectric.buildActivity(ClipPictureActivity.class, start).setup().get();
        clip.findViewById(R.id.tv_clip_picture_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The result carries compressed bytes rather than a file; decoding them gives the size to
        // check.
        byte[] bytes = shadowOf(clip).getResultIntent().getByteArrayExtra("extra_bitmap");
        Bitmap square = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
    }
}
