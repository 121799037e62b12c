/*
 * Lets a shop owner create a new goods item or edit an existing one, then post it to the server.
 * onCreate reads an optional edit object from the launching intent; when one is present it
 * pre-fills the form and swaps the bottom save/publish bar for a single edit-submit button. The
 * picture and the category come back through onActivityResult from a photo picker and a category
 * screen, and are kept in mPicPath and mCategoryObj. submit and submitEdit read those fields and
 * the text inputs, encode the picture as Base64 JPEG, and post asynchronously through
 * OkHttpClientManager, reporting every outcome with a toast.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsParameter;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsWebService;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.req.BusinessAddShopGoodsReqBody;
import com.dorrizo.fenvavex.activity.business.category.BusinessShopGoodsCategoryActivity;
import com.dorrizo.fenvavex.activity.business.category.entity.res.BusinessGoodsCategoryListResBody;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.entity.business.object.BusinessManagerDatasListObj;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.EditTextWithDelete;
import com.fenvavex.library.ui.photopicker.activity.BGAPhotoPickerActivity;
import com.fenvavex.library.util.FileTools;
import com.fenvavex.library.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.Request;

public class BizAddShopGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * EXTRA_CATEGOTY_INFO is the key read from the category screen's result intent;
     * EXTRA_EDIT_GOODS_DATA is read from the launching intent and switches the screen into edit
     * mode.
     */
    public static final String EXTRA_CATEGOTY_INFO = "extra_category_info";
    public static final String EXTRA_EDIT_GOODS_DATA = "extra_edit_goods_data";

    /**
     * These request codes tell the two results apart in onActivityResult; they must stay distinct.
     */
    private static final int REQ_CODE_CHOOSE_PIC = 123;
    private static final int REQ_CODE_SELECT_CATEGORY = 101;

    private FrameLayout mUploadFL;
    private ImageView mPicIV;
    private TextView mNoPicTV;
    private EditTextWithDelete mNameET;
    private EditTextWithDelete mPriceET;
    private EditTextWithDelete mQuantityET;
    private RelativeLayout mCategoryRL;
    private TextView mCategoryTV;

    private TextView mSaveWarehouseTV;
    private TextView mPublishTV;
    private TextView mSubmitEditTV;
    private RelativeLayout mBottomRL;

    /**
     * Local file path of the picked image. It is null until a pick succeeds; submit refuses to
     * send without it, while submitEdit sends an image only when it is set.
     */
    private String mPicPath;
    /**
     * Set only by a category result, so it stays null in edit mode unless the user picks a
     * category again.
     */
    private BusinessGoodsCategoryListResBody.DatasObj mCategoryObj;
    /**
     * Non-null means edit mode; submitEdit reads goods_commonid from it.
     */
    private BusinessManagerDatasListObj mEditObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_add_shop_goods);
        getDataFromBundle();
        initToolbar();
        initView();
        // The existing picture is only displayed from its URL and mPicPath is left null, so an
        // edit saved without a new pick sends no image field.
        if(mEditObj != null){
            mBottomRL.setVisibility(View.GONE);
            mSubmitEditTV.setVisibility(View.VISIBLE);
            mNoPicTV.setVisibility(View.GONE);
            Picasso.with(mContext).load(mEditObj.goods_image).placeholder(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo).fit().into(mPicIV);
            mNameET.setText(mEditObj.goods_name);
            mPriceET.setText(mEditObj.goods_price);
            mQuantityET.setText(mEditObj.goods_stock);
            mCategoryTV.setText(mEditObj.stc_name);
        }
    }

    private void getDataFromBundle(){
        // Without extras the screen opens in create mode with mEditObj left null.
        if(getIntent().getExtras() != null){
            mEditObj = (BusinessManagerDatasListObj) getIntent().getExtras().getSerializable(EXTRA_EDIT_GOODS_DATA);
        }
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        TextView mTitleTV = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitleTV.setText("上传商品");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mUploadFL = (FrameLayout) findViewById(R.id.fl_upload_pic);
        mUploadFL.setOnClickListener(this);
        mPicIV = (ImageView) findViewById(R.id.iv_pic);
        mNoPicTV = (TextView) findViewById(R.id.tv_no_pic);
        mNameET = (EditTextWithDelete) findViewById(R.id.et_name);
        mPriceET = (EditTextWithDelete) findViewById(R.id.et_price);
        mQuantityET = (EditTextWithDelete) findViewById(R.id.et_quantity);

        mCategoryRL = (RelativeLayout) findViewById(R.id.rl_category);
        mCategoryRL.setOnClickListener(this);
        mCategoryTV = (TextView) findViewById(R.id.tv_category);
        mSaveWarehouseTV = (TextView) findViewById(R.id.tv_save_warehouse);
        mSaveWarehouseTV.setOnClickListener(this);

        mPublishTV = (TextView) findViewById(R.id.tv_publish);
        mPublishTV.setOnClickListener(this);

        mSubmitEditTV = (TextView) findViewById(R.id.tv_submit_edit);
        mSubmitEditTV.setOnClickListener(this);

        mBottomRL = (RelativeLayout) findViewById(R.id.rl_bottom);

        // Cleans the price text on each change. Every setText here fires this watcher again, but
        // the second pass finds nothing left to change, so the calls do not loop.
        mPriceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point: "12.345" has 3 after the dot (6 -
                    // 1 - 2), so it is cut to indexOf + 3, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().substring(0,
                                s.toString().indexOf(".") + 3);
                        mPriceET.setText(s);
                        mPriceET.setSelection(s.length());
                    }
                }
                // A leading point gets a zero, so ".5" becomes "0.5".
                if (s.toString().trim().startsWith(".")) {
                    s = "0" + s;
                    mPriceET.setText(s);
                    mPriceET.setSelection(s.length());
                }

                // A leading zero may be followed only by a point: "05" has "5" at index 1, so the
                // text is reset to "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mPriceET.setText(s.subSequence(0, 1));
                        mPriceET.setSelection(1);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Save-to-warehouse and publish share one submit path and differ only in the state value
        // sent.
        switch (v.getId()) {
            case R.id.tv_save_warehouse:
                submit(0);
                break;
            case R.id.tv_publish:
                submit(1);
                break;
            case R.id.fl_upload_pic:
                choosePic();
                break;
            case R.id.rl_category:
                Intent intent = new Intent(this, BusinessShopGoodsCategoryActivity.class);
                // Tells the category screen which screen opened it.
                intent.putExtra("extra_from_where", BizAddShopGoodsActivity.class.getSimpleName());
                startActivityForResult(intent, REQ_CODE_SELECT_CATEGORY);
                break;
            case R.id.tv_submit_edit:
                submitEdit();
                break;
            default:
                break;
        }
    }

    private void choosePic() {
        File takePhotoDir = new File(FileTools.PIC_ROOT);
        // The picker is limited to one image, so onActivityResult only ever reads the first entry.
        Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 1, null, true); // 限制为1张
        startActivityForResult(photoPickerIntent, REQ_CODE_CHOOSE_PIC);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: picture, name,
     * price, stock, then category. Only when all pass is the request built.
     */
    private void submit(int state) {
        if (TextUtils.isEmpty(mPicPath)) {
            UiKit.showToast("请选择商品图片",
                    mContext);
        } else if (TextUtils.isEmpty(mNameET.getText().toString().replace(" ",
                ""))) {
            UiKit.showToast("请输入商品标题",
                    mContext);
        } else if (TextUtils.isEmpty(mPriceET.getText().toString())
                || mPriceET.getText().toString().endsWith(".")) {
            UiKit.showToast("请输入商品价格",
                    mContext);
        } else if (TextUtils.isEmpty(mQuantityET.getText().toString())) {
            UiKit.showToast("请输入库存数量",
                    mContext);
        } else if (mCategoryObj == null) {
            UiKit.showToast("请选择商品分类",
                    mContext);
        } else {
            BusinessAddShopGoodsReqBody reqBody = new BusinessAddShopGoodsReqBody();
            reqBody.key = MemoryCache.Instance.getMemberKey();
            reqBody.name = mNameET.getText().toString().replace(" ", "");
            reqBody.price = mPriceET.getText().toString();
            reqBody.storage = mQuantityET.getText().toString();
            reqBody.category_id = mCategoryObj.id;
            // The state is sent as a string: "0" from the warehouse button, "1" from the publish
            // button.
            reqBody.state = String.valueOf(state);
            // The file is decoded with 1000 by 1000 as size arguments; a null bitmap stops the
            // submit before any request is made.
            Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(
                    mPicPath, "0", 1000, 1000);
            if (bitmap == null) {
                UiKit.showToast("图片读取失败，请重新选择图片", mContext);
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 70; Base64.DEFAULT inserts line breaks into the encoded text.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            reqBody.image = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            // The post is asynchronous, so this method returns at once and all feedback comes from
            // the callback below.
            OkHttpClientManager.postAsyn(new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BUSINESS_ADD_SHOP_GOODS).url(),
                    reqBody,
                    new OkHttpClientManager.ResultCallback<Result>() {
                        @Override
                        public void onError(Request request, String errStr, Exception e) {
                            UiKit.showToast(errStr,
                                    mContext);
                        }

                        @Override
                        public void onBizError(Request request) {
                            UiKit.showToast("上传失败",
                                    mContext);
                        }

                        @Override
                        public void onSuccess(Result response) {
                            // Only an explicit "1" shows the success toast; anything else shows the
                            // server's error text or a failure toast. In any case the screen stays
                            // open, so the user can submit again.
                            if (response.datas != null && TextUtils.equals("1", response.datas.success)) {
                                UiKit.showToast("上传成功",
                                        mContext);
                            } else if (response.datas != null && !TextUtils.isEmpty(response.datas.error)) {
                                UiKit.showToast(response.datas.error,
                                        mContext);
                            } else {
                                UiKit.showToast("上传失败",
                                        mContext);
                            }
                        }
                    }
            );


        }
    }

    /**
     * Unlike submit, this needs neither a new picture nor a category; it only requires name, price
     * and stock, with the same checks.
     */
    private void submitEdit() {
        if (TextUtils.isEmpty(mNameET.getText().toString().replace(" ",
                ""))) {
            UiKit.showToast("请输入商品标题",
                    mContext);
        } else if (TextUtils.isEmpty(mPriceET.getText().toString())
                || mPriceET.getText().toString().endsWith(".")) {
            UiKit.showToast("请输入商品价格",
                    mContext);
        } else if (TextUtils.isEmpty(mQuantityET.getText().toString())) {
            UiKit.showToast("请输入库存数量",
                    mContext);
        } else {
            BusinessAddShopGoodsReqBody reqBody = new BusinessAddShopGoodsReqBody();
            reqBody.key = MemoryCache.Instance.getMemberKey();
            // goods_commonid identifies which existing item the server updates; mEditObj is set
            // whenever this screen was opened with edit data.
            reqBody.goods_commonid = mEditObj.goods_commonid;
            reqBody.name = mNameET.getText().toString().replace(" ", "");
            reqBody.price = mPriceET.getText().toString();
            reqBody.storage = mQuantityET.getText().toString();
            if(!TextUtils.isEmpty(mPicPath)){
                Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(
                        mPicPath, "0", 1000, 1000);
                if (bitmap == null) {
                    UiKit.showToast("图片读取失败，请重新选择图片", mContext);
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                reqBody.image = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
            // category_id is sent only when the user picked a new category during this edit.
            if (mCategoryObj != null) {
                reqBody.category_id = mCategoryObj.id;
            }
            // Same request body type as submit, posted to the edit endpoint.
            OkHttpClientManager.postAsyn(new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_EDIT_SHOP_GOODS).url(),
                    reqBody,
                    new OkHttpClientManager.ResultCallback<Result>() {
                        @Override
                        public void onError(Request request, String errStr, Exception e) {
                            UiKit.showToast(errStr,
                                    mContext);
                        }

                        @Override
                        public void onBizError(Request request) {
                            UiKit.showToast("服务器数据异常",
                                    mContext);
                        }

                        @Override
                        public void onSuccess(Result response) {
                            // If datas is null, or success is not "1" and no error text is given,
                            // nothing is shown and the screen stays open.
                            if (response.datas != null) {
                                if ("1".equals(response.datas.success)) {
                                    UiKit.showToast("编辑成功",
                                            mContext);
                                    // Success reports RESULT_OK to the screen that started this
                                    // one and closes it; a failed edit leaves the form open for
                                    // another try.
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (!TextUtils.isEmpty(response.datas.error)) {
                                    UiKit.showToast(response.datas.error,
                                            mContext);
                                }
                            }
                        }
                    }
            );


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or category screen leaves the current picture and category as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {
            switch (requestCode) {
                case REQ_CODE_CHOOSE_PIC:
                    // An empty selection keeps the previous picture and path.
                    if(!BGAPhotoPickerActivity.getSelectedImages(data).isEmpty()){
                        mPicPath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
                        Picasso.with(mContext).load(new File(mPicPath)).placeholder(R.drawable.bg_default_logo)
                                .error(R.drawable.bg_default_logo).fit().into(mPicIV);
                        mNoPicTV.setVisibility(View.GONE);
                    }
                    break;
                case REQ_CODE_SELECT_CATEGORY:
                    // The category is replaced by whatever comes back under EXTRA_CATEGOTY_INFO;
                    // the label changes only when it is non-null.
                    mCategoryObj = (BusinessGoodsCategoryListResBody.DatasObj) data.getExtras().getSerializable(EXTRA_CATEGOTY_INFO);
                    if(mCategoryObj != null){
                        mCategoryTV.setText(mCategoryObj.name);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
