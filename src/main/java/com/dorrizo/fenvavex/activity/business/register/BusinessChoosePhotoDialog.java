/*
 * Offers camera or gallery as the image source in a centered dialog with a transparent background,
 * then starts the chosen activity through the owning Activity. The result reaches that Activity's
 * onActivityResult under the request code given to the constructor. Before launching, both
 * branches make sure the root directory exists and name a new timestamped .jpg in it. That File
 * and its Uri are kept in the protected fields, and the dialog cancels itself after the click.
 */
package com.dorrizo.fenvavex.activity.business.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.utils.SystemConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessChoosePhotoDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Request codes sent back with the result; the two values must differ for the Activity to tell
     * a camera result from a gallery result.
     */
    private int codeCamera;
    private int codeGallery;
    /**
     * Replaced on every tap, so these always describe the most recent request only.
     */
    protected Uri photoUri;
    protected File idCradFile;
    private TextView tv_camera;
    private TextView tv_gallery;

    public BusinessChoosePhotoDialog(Activity context, int codeCamera, int codeGallery) {
        super(context, R.style.MessageBox);
        activity = context;
        this.codeCamera = codeCamera;
        this.codeGallery = codeGallery;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_choose_pic);
        initView();
    }

    private void initView() {
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_gallery = (TextView) findViewById(R.id.tv_gallery);
        tv_camera.setOnClickListener(this);
        tv_gallery.setOnClickListener(this);
    }

    /**
     * Call this instead of plain show() to get the centered gravity, the window animation and the
     * transparent background; tapping outside cancels the dialog.
     */
    public void showDialog() {
        getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                File dir = new File(SystemConstant.FILE_ROOT_DIR);
                //if the file folder is not exist, create it
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Names come out as 14 digits plus ".jpg", precise to the second, so two taps
                // within the same second produce the same file name.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                idCradFile = new File(dir, (df.format(new Date())) + ".jpg");
                photoUri = Uri.fromFile(idCradFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(intent, codeCamera);
                break;
            case R.id.tv_gallery:
                File fileGallery = new File(SystemConstant.FILE_ROOT_DIR);
                //if the file folder is not exist, create it
                if (!fileGallery.exists()) {
                    fileGallery.mkdirs();
                }
                SimpleDateFormat dfGallery = new SimpleDateFormat("yyyyMMddHHmmss");
                idCradFile = new File(fileGallery, (dfGallery.format(new Date())) + ".jpg");
                photoUri = Uri.fromFile(idCradFile);
                // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream,
                // and the chosen image comes back as the result Intent's data.
                Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
                intentGallery.addCategory(Intent.CATEGORY_OPENABLE);
                intentGallery.setType("image/*");
                intentGallery.putExtra("orientation", 0);
                intentGallery.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(intentGallery, codeGallery);
                break;
        }
        // Runs after either branch, so the dialog closes as soon as the other activity has been
        // started.
        this.cancel();
    }
}
