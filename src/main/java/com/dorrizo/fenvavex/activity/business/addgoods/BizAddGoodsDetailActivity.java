/*
 * An editor for a goods detail in rich text. It takes an optional list of RichEditTextData from
 * the starting intent and loads it into the RichEditText once the view has been laid out. The
 * add-picture button opens a photo picker limited to one image and inserts the chosen path at the
 * editor. The finish button returns the editor's current data under the same extra key with
 * RESULT_OK.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.community.widget.RichEditText;
import com.dorrizo.fenvavex.activity.community.widget.RichEditTextData;
import com.fenvavex.library.ui.photopicker.activity.BGAPhotoPickerActivity;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.textview.DrawableCenterTextView;
import com.fenvavex.library.util.FileTools;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class BizAddGoodsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private CustomToolbar mToolbar;
    private RichEditText mRichEditText;
    private DrawableCenterTextView mAddPicTV;
    private TextView mFinishTV;

    /**
     * A single key used both to read the starting detail from the intent and to return the edited
     * detail in the result.
     */
    public static final String EXTRA_GOODS_DETAIL = "bundle_key_goods_detail";

    /**
     * Starts empty, so without intent extras the layout listener finds nothing to load.
     */
    private ArrayList<RichEditTextData> mDataList = new ArrayList<>();

    /**
     * The picker allows one image per pick; more pictures are added by opening it again.
     */
    private static final int MAX_UPLOAD_PIC_NUM = 1;
    private static final int REQUEST_CODE_CHOOSE_PIC = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_add_goods_detail);
        getDataFromBundle();
        initView();
    }

    private void getDataFromBundle() {
        if (getIntent().getExtras() != null) {
            mDataList = (ArrayList<RichEditTextData>) getIntent().getExtras().getSerializable(EXTRA_GOODS_DETAIL);
        }
    }

    private void initView() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
        mRichEditText = (RichEditText) findViewById(R.id.richedittext);
        mAddPicTV = (DrawableCenterTextView) findViewById(R.id.tv_add_pic);
        mFinishTV = (TextView) findViewById(R.id.tv_finish);
        mAddPicTV.setOnClickListener(this);
        mFinishTV.setOnClickListener(this);

        // Loading the saved data waits for the first global layout of the editor. The listener
        // removes itself afterwards, so later layouts do not insert the content a second time.
        mRichEditText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!mDataList.isEmpty()) {
                            mRichEditText.setRichEditData(mDataList);
                        }
                        mRichEditText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_pic: {
                // 拍照后照片的存放目录
                File takePhotoDir = new File(FileTools.PIC_ROOT);
                // takePhotoDir is where the picker stores photos taken with the camera; the
                // selection limit passed along is MAX_UPLOAD_PIC_NUM.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, MAX_UPLOAD_PIC_NUM, null, true), REQUEST_CODE_CHOOSE_PIC);
            }
            break;
            case R.id.tv_finish: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The editor's data is cast to Serializable so it can travel back in the result
                // bundle.
                bundle.putSerializable(EXTRA_GOODS_DETAIL,
                        (Serializable) mRichEditText.getRichEditData());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as on a cancelled picker, returns before any result or request code is
        // checked.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case REQUEST_CODE_CHOOSE_PIC: {
                        // Only the first selected path is used, which matches the one-image limit
                        // given to the picker.
                        if (!BGAPhotoPickerActivity.getSelectedImages(data).isEmpty()) {
                            String picPath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
                            mRichEditText.insertImage(picPath);
                        }
                    }
                    break;
                }
            }
            break;
        }
    }
}
