package com.fenvavex.library.ui.photopicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenvavex.library.R;
import com.fenvavex.library.ui.photopicker.widget.ClipImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Crops a square out of the picture in the "extra_file" extra (a File). "确定" returns RESULT_OK
 * with the square as JPEG bytes in "extra_bitmap", at most 640 px a side; "取消" or back returns
 * RESULT_CANCELED. A file that cannot be read is reported and closes the screen.
 */
public class ClipPictureActivity extends Activity {

    public static final String EXTRA_FILE = "extra_file";
    public static final String EXTRA_BITMAP = "extra_bitmap";
    private static final int MAX_SIDE = 640;

    private ClipImageView mClipImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_picture);
        mClipImageView = (ClipImageView) findViewById(R.id.civ_clip_picture);

        File file = (File) getIntent().getSerializableExtra(EXTRA_FILE);
        Bitmap bitmap = file == null ? null : decode(file);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mClipImageView.setImageBitmap(bitmap);

        findViewById(R.id.tv_clip_picture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_clip_picture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnClip();
            }
        });
    }

    /** Decodes the file, sampled down so that neither side is far above twice MAX_SIDE. */
    private static Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_SIDE * 2 || options.outHeight / (sample * 2) >= MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private void returnClip() {
        Bitmap clip = mClipImageView.getClipBitmap();
        if (clip.getWidth() > MAX_SIDE) {
            clip = Bitmap.createScaledBitmap(clip, MAX_SIDE, MAX_SIDE, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        Intent data = new Intent();
        data.putExtra(EXTRA_BITMAP, out.toByteArray());
        setResult(RESULT_OK, data);
        finish();
    }
}
