/*
 * Lets the user pick pictures from the device's image MediaStore in a grid, optionally with a
 * leading camera cell. Callers build the launch Intent with newIntent and read the result with
 * getSelectedImages. Both use EXTRA_SELECTED_IMAGES, so the same key carries preselected paths in
 * and chosen paths out. onCreate reads the extras, loads the gallery paths into mImages once and
 * wires up the grid. choose() is where taps change mSelectedImages, and updateSubmit follows each
 * change so the button text and enabled state match. A photo taken with the camera is prepended to
 * mImages and then passed through choose() like a tap.
 */
package com.fenvavex.library.ui.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvavex.library.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to a given number of pictures from the device's gallery (MediaStore), newest first,
 * or takes one with the camera when a folder for the photo is given (the first cell). With a
 * limit of one, a tap (or a photo taken) returns at once; otherwise taps toggle the pictures and
 * "完成" returns them. The result (RESULT_OK) carries the chosen file paths, read with
 * getSelectedImages.
 */
public class BGAPhotoPickerActivity extends Activity {

    private static final String EXTRA_IMAGE_DIR = "EXTRA_IMAGE_DIR";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";
    private static final String EXTRA_PAUSE_ON_SCROLL = "EXTRA_PAUSE_ON_SCROLL";
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    /**
     * One shared tag groups every thumbnail request, so the scroll listener can pause and resume
     * them all together.
     */
    private static final Object PICASSO_TAG = new Object();

    /**
     * Null means there is no camera cell; hasCamera() tests this.
     */
    private File mTakePhotoDir;
    /**
     * File the camera was asked to write to. It is set in takePhoto, cleared once its result is
     * handled, and kept across recreation through the saved state.
     */
    private File mPhotoFile;
    private int mMaxChooseCount;
    /**
     * Grid position p maps to mImages[p - 1] when the camera cell is present, otherwise to
     * mImages[p].
     */
    private final ArrayList<String> mImages = new ArrayList<String>();
    private ArrayList<String> mSelectedImages;
    private TextView mSubmitTv;
    private PhotoAdapter mPhotoAdapter;

    /**
     * @param takePhotoDir   folder for camera photos; null leaves the camera out
     * @param maxChooseCount how many pictures may be chosen
     * @param selectedImages paths shown as already chosen; may be null
     * @param pauseOnScroll  whether thumbnails stop loading while the grid flings
     */
    public static Intent newIntent(Context context, File takePhotoDir, int maxChooseCount,
                                   ArrayList<String> selectedImages, boolean pauseOnScroll) {
        Intent intent = new Intent(context, BGAPhotoPickerActivity.class);
        intent.putExtra(EXTRA_IMAGE_DIR, takePhotoDir);
        intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
        intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
        intent.putExtra(EXTRA_PAUSE_ON_SCROLL, pauseOnScroll);
        return intent;
    }

    /** The paths the picker returned; empty when none. */
    public static ArrayList<String> getSelectedImages(Intent intent) {
        ArrayList<String> images = intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
        // Never returns null, so callers can iterate the result directly.
        return images == null ? new ArrayList<String>() : images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bga_photo_picker);
        Intent intent = getIntent();
        mTakePhotoDir = (File) intent.getSerializableExtra(EXTRA_IMAGE_DIR);
        // A missing extra or any value below 1 becomes 1, which puts the picker in single-tap
        // mode.
        mMaxChooseCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        // Copied so trimming leaves the caller's list alone, then cut from the end down to the
        // limit: five preselected paths with a limit of three keep the first three.
        mSelectedImages = new ArrayList<String>(getSelectedImages(intent));
        while (mSelectedImages.size() > mMaxChooseCount) {
            mSelectedImages.remove(mSelectedImages.size() - 1);
        }

        findViewById(R.id.tv_photo_picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mSubmitTv = (TextView) findViewById(R.id.tv_photo_picker_submit);
        // Only multi-select needs a submit button, because with a limit of one choose() returns as
        // soon as a picture is tapped.
        mSubmitTv.setVisibility(mMaxChooseCount > 1 ? View.VISIBLE : View.GONE);
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected(mSelectedImages);
            }
        });

        // Queries synchronously, so the grid's first layout already has every path.
        loadGallery();
        GridView gridView = (GridView) findViewById(R.id.gv_photo_picker);
        mPhotoAdapter = new PhotoAdapter();
        gridView.setAdapter(mPhotoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasCamera() && position == 0) {
                    takePhoto();
                } else {
                    // Shifts by one past the camera cell: with the camera present, position 3 is
                    // mImages[2].
                    choose(mImages.get(position - (hasCamera() ? 1 : 0)));
                }
            }
        });
        if (intent.getBooleanExtra(EXTRA_PAUSE_ON_SCROLL, false)) {
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loading pauses only during a fling and resumes on any other state, whether
                    // idle or touch scrolling.
                    if (scrollState == SCROLL_STATE_FLING) {
                        Picasso.with(view.getContext()).pauseTag(PICASSO_TAG);
                    } else {
                        Picasso.with(view.getContext()).resumeTag(PICASSO_TAG);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        updateSubmit();
    }

    private boolean hasCamera() {
        return mTakePhotoDir != null;
    }

    /** Reads the paths of the gallery's pictures, newest first, skipping files that are gone. */
    private void loadGallery() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor is treated as an empty gallery.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows whose file is missing or is not a regular file.
                if (path != null && new File(path).isFile()) {
                    mImages.add(path);
                }
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void choose(String path) {
        // In single mode the tapped path is returned at once, and any preselected paths are
        // ignored.
        if (mMaxChooseCount == 1) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            returnSelected(one);
            return;
        }
        // A second tap on a chosen picture deselects it. A new picture is added only while below
        // the limit; otherwise a toast shows and nothing changes.
        if (mSelectedImages.contains(path)) {
            mSelectedImages.remove(path);
        } else if (mSelectedImages.size() < mMaxChooseCount) {
            mSelectedImages.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        mPhotoAdapter.notifyDataSetChanged();
        updateSubmit();
    }

    private void updateSubmit() {
        mSubmitTv.setText("完成(" + mSelectedImages.size() + "/" + mMaxChooseCount + ")");
        mSubmitTv.setEnabled(!mSelectedImages.isEmpty());
    }

    private void takePhoto() {
        // Creates the folder on first use, and gives up only when it is absent and cannot be made.
        if (!mTakePhotoDir.isDirectory() && !mTakePhotoDir.mkdirs()) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        mPhotoFile = new File(mTakePhotoDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, and results that arrive with no pending photo file.
        if (requestCode != REQUEST_CODE_TAKE_PHOTO || mPhotoFile == null) {
            return;
        }
        // Requires the file to exist as well as RESULT_OK; otherwise the target file is deleted.
        if (resultCode == RESULT_OK && mPhotoFile.isFile()) {
            String path = mPhotoFile.getAbsolutePath();
            // Prepended so the new photo sits right after the camera cell, keeping newest-first
            // order. choose() then either returns it at once or marks it chosen.
            mImages.add(0, path);
            mPhotoAdapter.notifyDataSetChanged();
            choose(path);
        } else {
            mPhotoFile.delete();
        }
        // Cleared so that a repeated result for the same request is ignored.
        mPhotoFile = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending photo path and the selection if the activity is recreated while the
        // camera is open.
        outState.putSerializable("photo_file", mPhotoFile);
        outState.putStringArrayList("selected", mSelectedImages);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPhotoFile = (File) savedInstanceState.getSerializable("photo_file");
        ArrayList<String> selected = savedInstanceState.getStringArrayList("selected");
        // mImages is not saved because onCreate has already reloaded it from the gallery by the
        // time this runs. The restored list replaces the one built from the intent extras.
        if (selected != null) {
            mSelectedImages = selected;
            mPhotoAdapter.notifyDataSetChanged();
            updateSubmit();
        }
    }

    private void returnSelected(ArrayList<String> images) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_SELECTED_IMAGES, images);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size() + (hasCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The camera cell's item is null, which getView uses to tell it apart from a picture.
            return hasCamera() && position == 0 ? null : mImages.get(position - (hasCamera() ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells; each bind resets both the image and the flag, so nothing
            // carries over from an earlier position.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_bga_photo_picker, parent, false);
            ImageView photo = (ImageView) view.findViewById(R.id.iv_photo_picker_item);
            View flag = view.findViewById(R.id.tv_photo_picker_item_flag);
            String path = (String) getItem(position);
            if (path == null) {
                // Cancels any load still aimed at this recycled ImageView so it cannot overwrite
                // the camera icon.
                Picasso.with(parent.getContext()).cancelRequest(photo);
                photo.setImageResource(R.drawable.photo_picker_camera);
                flag.setVisibility(View.GONE);
            } else {
                // fit() waits for the cell's size and centerCrop fills it; the tag links the
                // request to the fling pause above.
                Picasso.with(parent.getContext()).load(new File(path))
                        .placeholder(R.drawable.photo_picker_placeholder)
                        .error(R.drawable.photo_picker_placeholder)
                        .fit().centerCrop().tag(PICASSO_TAG).into(photo);
                flag.setVisibility(mSelectedImages.contains(path) ? View.VISIBLE : View.GONE);
            }
            return view;
        }
    }
}
