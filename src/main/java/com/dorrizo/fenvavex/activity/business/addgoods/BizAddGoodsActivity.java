/*
 * Collects everything needed to list one goods item: images, name, description, address, category,
 * freight and either one base price block or several specification rows. It then uploads them as
 * one JSON request, as a draft (state 0) or as a published item (state 1). Images, category,
 * detail text and freight come from other screens started for a result, and onActivityResult
 * copies their answers into this activity's fields. Picking an address loads that address's
 * specifications into a pool; each specification row takes one entry from the pool, and deleting
 * the row puts it back. While any row exists the base block is hidden, and both verifyParams and
 * submit use that visibility to decide which prices to read. submit runs only after verifyParams
 * returns true, which guarantees that every row has a chosen specification.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsParameter;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsWebService;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.req.BizGetGoodsSpecReqBody;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.req.BizGoodsAddressReqBody;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.req.BizUploadGoodsReqBody;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGetGoodsSpecResBody;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGoodsAddressResBody;
import com.dorrizo.fenvavex.activity.community.widget.RichEditTextData;
import com.dorrizo.fenvavex.entity.Result;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.fenvavex.library.cache.InterfaceCache;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.flycoDialog.dialog.listener.OnOperItemClickL;
import com.fenvavex.library.ui.flycoDialog.dialog.widget.NormalListDialog;
import com.fenvavex.library.ui.photopicker.activity.BGAPhotoPickerActivity;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.ui.view.banner.PagerIndicator;
import com.fenvavex.library.ui.view.edittext.PriceEditText;
import com.fenvavex.library.ui.view.textview.DrawableCenterTextView;
import com.fenvavex.library.util.FileTools;
import com.fenvavex.library.util.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class BizAddGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the four screens started for a result; onActivityResult switches on them
     * to decide which fields to update.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQ_CODE_CATEGORY = 2;
    private static final int REQUEST_CODE_GOODS_DETAIL = 3;
    private static final int REQ_CODE_FREIGHT = 4;

    /**
     * 最多上传图片张数
     */
    private static final int MAX_UPLOAD_PIC_NUM = 5;
    private CustomToolbar mToolbar;
    private RelativeLayout mParentRL;
    private LinearLayout mNoPicLL;
    private AppCompatImageView mAddImageIV;
    private ViewPager mViewPager;
    private PagerIndicator mIndicator;
    private ViewPagerAdapter mAdapter;
    /**
     * Absolute paths of the chosen images, in picker order. The pager adapter reads this list
     * directly, submit uploads it, and the image button hands it back to the picker as the current
     * selection.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    private EditText mGoodsNameET;
    private TextView mDescTV;
    /**
     * Detail blocks edited on the detail screen. The list is sent there as a Serializable and
     * replaced as a whole when that screen returns OK.
     */
    private ArrayList<RichEditTextData> mDetailList = new ArrayList<>();

    private LinearLayout mAddressLL;
    private TextView mAddressTV;
    private LinearLayout mCategoryLL;
    private TextView mCategoryTV;
    private LinearLayout mFreightLL;
    private TextView mFreightTV;

    private LinearLayout mPropertyLL;
    /**
     * Price, market price and stock block used when there are no specification rows. Whether it is
     * visible tells verifyParams and submit to read it rather than the rows.
     */
    private View mBasePropertyView;
    private PriceEditText mDefPriceET;
    private PriceEditText mDefMarketET;
    private EditText mDefRepertoryET;
    /**
     * Specifications still free to pick for the current address. A pick moves an entry to
     * mSelectSpecList, and the delete animation moves it back, so the two lists together hold what
     * was loaded.
     */
    private ArrayList<BizGetGoodsSpecResBody.DatasObj.SpecListObj> mSpecList = new ArrayList<>();

    private ArrayList<BizGetGoodsSpecResBody.DatasObj.SpecListObj> mSelectSpecList = new ArrayList<>();
    private LinearLayout mPropsContainerLL;
    private NormalListDialog mAddressDialog;
    /**
     * Number of specifications loaded for the current address, set once per load.
     * addDynamicPropsView hides the add button once the row count reaches it.
     */
    private int mSpecCount;
    private NormalListDialog mSpecDialog;
    private TextView mSaveWarehouseTV;

    private DrawableCenterTextView mSpecificationTV;
    private ProgressDialog mProgressDialog;

    private SpecAdapter mSpecAdapter;

    private AddressAdapter mAddressAdapter;
    /**
     * Address chosen in the dialog; null until one is picked. Its cate_id is used by both the
     * specification request and the upload.
     */
    private BizGoodsAddressResBody.DatasObj.BindClassObj mSelectAddressObj;

    /**
     * Category id returned by the category screen; while it is empty, verifyParams blocks
     * submission.
     */
    private String mCategoryId;

    /**
     * One removal animator shared by all rows. Each delete tap points it at that row, and its end
     * listener does the real removal.
     */
    private ObjectAnimator mDeleteDynamicViewAnim;

    /**
     * Freight is either a fixed price or a template id plus name. onActivityResult fills one side
     * and blanks the other, so after any result only one side is non-empty.
     */
    private String mFreightPrice;
    private String mFreightId;
    private String mFreightName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_business_add_goods);
        initView();
    }

    private void initView() {
        mParentRL = (RelativeLayout) findViewById(R.id.rl_biz_add_goods_parent);
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        // The toolbar's back arrow behaves exactly like the system back key.
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        mNoPicLL = (LinearLayout) findViewById(R.id.ll_no_pic);
        mNoPicLL.setOnClickListener(this);

        mAddImageIV = (AppCompatImageView) findViewById(R.id.iv_add_image);
        mAddImageIV.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp_image);
        mIndicator = (PagerIndicator) findViewById(R.id.indicator);
        // Only page selection matters here: it moves the indicator to the image now shown.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter reads mImageList directly, so changing that list only needs
        // notifyDataSetChanged to refresh the pager.
        mViewPager.setAdapter(mAdapter = new ViewPagerAdapter());

        mGoodsNameET = (EditText) findViewById(R.id.et_goods_name);
        mDescTV = (TextView) findViewById(R.id.tv_desc);

        mAddressLL = (LinearLayout) findViewById(R.id.ll_address);
        mAddressTV = (TextView) findViewById(R.id.tv_address);
        mCategoryLL = (LinearLayout) findViewById(R.id.ll_category);
        mCategoryTV = (TextView) findViewById(R.id.tv_category);
        mFreightLL = (LinearLayout) findViewById(R.id.ll_freight);
        mFreightTV = (TextView) findViewById(R.id.tv_freight);

        mPropertyLL = (LinearLayout) findViewById(R.id.ll_property);
// start to add base property view
        mBasePropertyView = layoutInflater.inflate(R.layout.layout_biz_add_goods_base_property, mPropertyLL, false);
        // These three fields are looked up inside the inflated base block, not the activity,
        // because the block is not attached yet.
        mDefPriceET = (PriceEditText) mBasePropertyView.findViewById(R.id.et_price);
        mDefMarketET = (PriceEditText) mBasePropertyView.findViewById(R.id.et_market_price);
        mDefRepertoryET = (EditText) mBasePropertyView.findViewById(R.id.et_repertory);
        // Index 1 puts the block after the property layout's first child. ViewGroup.addView throws
        // if the layout has no child at that point.
        mPropertyLL.addView(mBasePropertyView, 1);
        // The transition is installed after the block is added, so the block appears without
        // animation at start. It slides in only when made visible again later, for example after
        // the last row is deleted.
        setDefaultPropTransition();
// end

        mPropsContainerLL = (LinearLayout) findViewById(R.id.ll_props_container);
        // Rows added later to this container get the slide-in animation set up here.
        setDynamicPropTransition();

        mSpecificationTV = (DrawableCenterTextView) findViewById(R.id.tv_add_goods_specification);
        mSaveWarehouseTV = (TextView) findViewById(R.id.tv_save_warehouse);

        // All these views route to onClick, which switches on the view id.
        mAddressLL.setOnClickListener(this);
        mCategoryLL.setOnClickListener(this);
        mFreightLL.setOnClickListener(this);
        mDescTV.setOnClickListener(this);
        mSpecificationTV.setOnClickListener(this);
        mSaveWarehouseTV.setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
    }

    /**
     * Sets up the appearing animation for the base block: it slides in from half a screen width to
     * the left while fading in. For example, on a 1080-pixel-wide screen translationX goes from
     * -540 to 0.
     */
    private void setDefaultPropTransition() {
        LayoutTransition layoutTransition = new LayoutTransition();
        mPropertyLL.setLayoutTransition(layoutTransition);
        PropertyValuesHolder pvhTranslateXIn = PropertyValuesHolder.ofFloat("translationX", -dm.widthPixels / 2, 0);
        PropertyValuesHolder pvhAlphaIn = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // The activity is only a placeholder target; LayoutTransition clones the animator and
        // targets each child that appears.
        ObjectAnimator mAnimatorAppearing = ObjectAnimator.ofPropertyValuesHolder(this, pvhAlphaIn, pvhTranslateXIn).setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
        layoutTransition.setAnimator(LayoutTransition.APPEARING, mAnimatorAppearing);
    }

    /**
     * Rows slide in from a full screen width to the right. Removal uses a separate animator
     * started by hand rather than the transition's disappearing slot, so its listener can update
     * the specification lists before the row is removed.
     */
    private void setDynamicPropTransition() {
        LayoutTransition layoutTransition = new LayoutTransition();
        mPropsContainerLL.setLayoutTransition(layoutTransition);
        PropertyValuesHolder pvhTranslateXIn = PropertyValuesHolder.ofFloat("translationX", dm.widthPixels, 0);
        PropertyValuesHolder pvhAlphaIn = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator mAnimatorAppearing = ObjectAnimator.ofPropertyValuesHolder(this, pvhAlphaIn, pvhTranslateXIn).setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));

        PropertyValuesHolder pvhAlphaOut = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder pvhTranslateXOut = PropertyValuesHolder.ofFloat("translationX", 0, dm.widthPixels);
        // Borrows the transition's default disappearing duration so removal matches the timing of
        // the other animations.
        mDeleteDynamicViewAnim = ObjectAnimator.ofPropertyValuesHolder(this, pvhAlphaOut, pvhTranslateXOut).setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
        mDeleteDynamicViewAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The target is the row that the delete tap pointed the shared animator at.
                View view = (View) ((ObjectAnimator) animation).getTarget();
                // A row whose specification was never chosen has no tag, so nothing goes back to
                // the pool.
                if (view.getTag() != null) {
                    BizGetGoodsSpecResBody.DatasObj.SpecListObj specObj = (BizGetGoodsSpecResBody.DatasObj.SpecListObj) view.getTag();
                    mSelectSpecList.remove(specObj);
                    // The returned specification is added at the end, so after a delete the pool
                    // order can differ from the load order.
                    mSpecList.add(specObj);
                }
                mPropsContainerLL.removeView(view);
              // When the last row goes, the base block comes back, which brings verifyParams and
              // submit back to single pricing.
              if (  mPropsContainerLL.getChildCount() == 0) {
                  mBasePropertyView.setVisibility(View.VISIBLE);
              }
                // A row was just removed, so the add button is shown again without checking the
                // count.
                mSpecificationTV.setVisibility(View.VISIBLE);
            }
        });
        layoutTransition.setAnimator(LayoutTransition.APPEARING, mAnimatorAppearing);

    }


    /**
     * Asks the server for the member's addresses and opens the picker only when the list is
     * non-empty. Network errors and empty lists show nothing.
     */
    private void requestAddressData() {
        BizGoodsAddressReqBody reqBody = new BizGoodsAddressReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        OkHttpClientManager.postAsyn(new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_GET_GOODS_ADDRESS_LIST).url(), reqBody,
                new OkHttpClientManager.ResultCallback<BizGoodsAddressResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {

                    }

                    @Override
                    public void onBizError(Request request) {
                        // Leaves business errors to the base callback's default handling.
                        super.onBizError(request);
                    }

                    @Override
                    public void onSuccess(BizGoodsAddressResBody response) {
                        if (response.datas != null) {
                            if (response.datas.bind_class != null && !response.datas.bind_class.isEmpty()) {
                                showAddressDialog(response.datas.bind_class);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the dialog, adapter and click listener once, on the first call. Later calls only swap
     * in the new list. The listener can be fixed because it depends on nothing from a single call.
     */
    private void showAddressDialog(List<BizGoodsAddressResBody.DatasObj.BindClassObj> addressList) {
        if (mAddressDialog == null) {
            mAddressAdapter = new AddressAdapter();
            mAddressAdapter.setData(addressList);
            mAddressDialog = new NormalListDialog(mContext, mAddressAdapter);
            mAddressDialog.isTitleShow(false);
            mAddressDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSelectAddressObj = (BizGoodsAddressResBody.DatasObj.BindClassObj) parent.getItemAtPosition(position);
                    mAddressTV.setText(mSelectAddressObj.city);
                    mAddressDialog.dismiss();
                    // Rows chosen for the previous address are removed before the new
                    // specifications load, because specifications belong to each address's
                    // cate_id.
                    resetSpecUI();
                    requestGoodsSpec();
                }
            });
        } else {
            mAddressAdapter.setData(addressList);
            mAddressAdapter.notifyDataSetChanged();
        }
        mAddressDialog.show();
    }

    /**
     * Needs mSelectAddressObj to be set; the only caller is the address click. Shows a progress
     * dialog while it loads.
     */
    private void requestGoodsSpec() {
        BizGetGoodsSpecReqBody reqBody = new BizGetGoodsSpecReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.cate_id = mSelectAddressObj.cate_id;
        OkHttpClientManager.postAsyn(new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_GOODS_SPECIFICATION).url(), reqBody,
                new OkHttpClientManager.ResultCallback<BizGetGoodsSpecResBody>() {
                    @Override
                    public void onBefore(Request request) {
                        // The progress dialog is created lazily and shared with submit, which
                        // shows it only if this request has already created it.
                        if (mProgressDialog == null) {
                            mProgressDialog = new ProgressDialog(mContext);
                            mProgressDialog.setMessage("正在加载...");
                        }
                        mProgressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onBizError(Request request) {
                        // On any failure the add button stays hidden, so only the base block can
                        // be used.
                        mSpecificationTV.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        mSpecificationTV.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(BizGetGoodsSpecResBody response) {
                        // A successful, non-empty list replaces the pool and sets the row limit.
                        // An empty or missing list hides the add button.
                        if (response.datas != null && response.datas.spec_list != null && !response.datas.spec_list.isEmpty()) {
                            mSpecList.clear();
                            mSpecList.addAll(response.datas.spec_list);
                            mSpecCount = mSpecList.size();
                            mSpecificationTV.setVisibility(View.VISIBLE);
                        } else {
                            mSpecificationTV.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void addDynamicPropsView() {
        // Inflating with attachToRoot false takes layout params from the container without
        // attaching. The later addView then triggers the slide-in transition.
        final View propsView = layoutInflater.inflate(R.layout.item_biz_add_goods_property, mPropsContainerLL, false);
        final TextView specTV = (TextView) propsView.findViewById(R.id.tv_spec);
        ImageView deleteIV = (ImageView) propsView.findViewById(R.id.iv_delete);
        specTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The specification picker is bound to this particular row and its label.
                showSpecDialog(propsView, specTV);
            }
        });

        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only starts the animation; removal and the pool update happen in
                // onAnimationEnd.
                mDeleteDynamicViewAnim.setTarget(propsView);
                mDeleteDynamicViewAnim.start();
            }
        });
        mPropsContainerLL.addView(propsView);
        // For example, with 3 specifications loaded, adding the third row makes the count 3 and
        // hides the button. Rows with no specification chosen yet still count.
        if (mPropsContainerLL.getChildCount() >= mSpecCount) {
            mSpecificationTV.setVisibility(View.GONE);
        } else {
            mSpecificationTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call copies the current pool into the adapter, so the dialog lists only unpicked
     * specifications. The listener is replaced each time because it captures this row and its
     * label.
     */
    private void showSpecDialog(final View propsView, final TextView specTV) {
        if (mSpecDialog == null) {
            mSpecAdapter = new SpecAdapter();
            mSpecAdapter.setData(mSpecList);
            mSpecDialog = new NormalListDialog(mContext, mSpecAdapter);
            mSpecDialog.isTitleShow(false);
        } else {
            mSpecAdapter.setData(mSpecList);
            mSpecAdapter.notifyDataSetChanged();
        }
        mSpecDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                BizGetGoodsSpecResBody.DatasObj.SpecListObj specObj = (BizGetGoodsSpecResBody.DatasObj.SpecListObj) parent.getItemAtPosition(position);
                // Moves the pick out of the pool and tags the row with it. The tag is how
                // verifyParams, submit and the delete listener find the row's specification.
                mSelectSpecList.add(specObj);
                mSpecList.remove(specObj);
                propsView.setTag(specObj);
                specTV.setText(specObj.sp_text);
                // Once picked, a row's specification can no longer be changed; deleting the row is
                // the only way to free it.
                specTV.setClickable(false);
                mSpecDialog.dismiss();
            }
        });
        mSpecDialog.show();
    }


    /**
     * Removes rows without returning their tags to the pool; the specification request that
     * follows reloads the pool. The add button stays hidden until that load succeeds.
     */
    private void resetSpecUI() {
        mPropsContainerLL.removeAllViews();
        mBasePropertyView.setVisibility(View.VISIBLE);
        mSpecificationTV.setVisibility(View.GONE);
    }

    /**
     * 校验参数
     */
    private boolean verifyParams() {
        // Checks run in a fixed order and only the first gap is reported as a toast. Fields later
        // in the order are not looked at until earlier ones are filled.
        if (mImageList.isEmpty()) {
            UiKit.showToast("请上传商品图片", mContext);
        } else if (TextUtils.isEmpty(mGoodsNameET.getText())) {
            UiKit.showToast("请填写商品名称", mContext);
        } else if (TextUtils.isEmpty(mDescTV.getText())) {
            UiKit.showToast("请填写商品描述", mContext);
        } else if (mSelectAddressObj == null) {
            UiKit.showToast("请选择所在地址", mContext);
        } else if (TextUtils.isEmpty(mCategoryId)) {
            UiKit.showToast("请选择商品分类", mContext);
        } else {
            // The base block is visible only when there are no rows, and then all three of its
            // fields are required.
            if (mBasePropertyView.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(mDefPriceET.getText())) {
                    UiKit.showToast("请填写价格", mContext);
                    return false;
                }
                if (TextUtils.isEmpty(mDefMarketET.getText())) {
                    UiKit.showToast("请填写市场价", mContext);
                    return false;
                }
                if (TextUtils.isEmpty(mDefRepertoryET.getText())) {
                    UiKit.showToast("请填写库存", mContext);
                    return false;
                }
            } else {
                // Every row needs a chosen specification and all three fields. This check is what
                // guarantees submit a non-null tag for each row.
                int count = mPropsContainerLL.getChildCount();
                for (int i = 0; i < count; i++) {
                    View item = mPropsContainerLL.getChildAt(i);
                    PriceEditText priceET = (PriceEditText) item.findViewById(R.id.tv_price);
                    PriceEditText marketPriceET = (PriceEditText) item.findViewById(R.id.tv_market_price);
                    EditText inventoryET = (EditText) item.findViewById(R.id.et_inventory);
                    if (item.getTag() == null || TextUtils.isEmpty(priceET.getText()) || TextUtils.isEmpty(marketPriceET.getText()) ||
                            TextUtils.isEmpty(inventoryET.getText())) {
                        UiKit.showToast("请完善商品规格信息", mContext);
                        return false;
                    }
                }
            }
            // Freight passes if any of the three values is set; in practice onActivityResult fills
            // either the price or the id and name.
            if (TextUtils.isEmpty(mFreightPrice) && TextUtils.isEmpty(mFreightId) && TextUtils.isEmpty(mFreightName)) {
                UiKit.showToast("请设置运费信息", mContext);
            } else if (mDetailList.isEmpty()) {
                UiKit.showToast("请添加商品详情", mContext);
            } else {
                return true;
            }
        }
        // Reached by every failing branch that did not return earlier.
        return false;
    }

    private void submit(int state) {
        // The state goes out as text in goods_state; onClick passes 0 for the warehouse button and
        // 1 for publish.
        BizUploadGoodsReqBody reqBody = new BizUploadGoodsReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.goods_name = mGoodsNameET.getText().toString();
        reqBody.goods_jingle = mDescTV.getText().toString();
        if (mSelectAddressObj != null) {
            reqBody.cate_id = mSelectAddressObj.cate_id;
        }
        // Uses the same visibility switch as verifyParams. The base block fills the top-level
        // price fields, and rows fill reqBody.spec instead.
        if (mBasePropertyView.getVisibility() == View.VISIBLE) {
            reqBody.goods_price = mDefPriceET.getText().toString();
            reqBody.goods_marketprice = mDefMarketET.getText().toString();
            reqBody.goods_storage = mDefRepertoryET.getText().toString();
        } else {
            int count = mPropsContainerLL.getChildCount();
            BizUploadGoodsReqBody.SpecObj specObj;
            for (int i = 0; i < count; i++) {
                View item = mPropsContainerLL.getChildAt(i);
                PriceEditText priceET = (PriceEditText) item.findViewById(R.id.tv_price);
                PriceEditText marketPriceET = (PriceEditText) item.findViewById(R.id.tv_market_price);
                EditText inventoryET = (EditText) item.findViewById(R.id.et_inventory);

                BizGetGoodsSpecResBody.DatasObj.SpecListObj tag = (BizGetGoodsSpecResBody.DatasObj.SpecListObj) item.getTag();
                specObj = new BizUploadGoodsReqBody.SpecObj();
                specObj.sp_text = tag.sp_text;
                specObj.goods_price = priceET.getText().toString();
                specObj.goods_marketprice = marketPriceET.getText().toString();
                specObj.goods_storage = inventoryET.getText().toString();
                // sp_text and sp_item are copied from the specification loaded from the server
                // that the row is tagged with.
                specObj.sp_item = tag.sp_item;
                reqBody.spec.add(specObj);
            }
        }
        reqBody.goods_gcaids = mCategoryId;
        reqBody.goods_state = String.valueOf(state);
        // A fixed price takes priority: transport_id becomes "0" with an empty title. Otherwise
        // the template id and name are sent and goods_freight is left unset.
        if (!TextUtils.isEmpty(mFreightPrice)) {
            reqBody.goods_freight = mFreightPrice;
            reqBody.transport_id = "0";
            reqBody.transport_title = "";
        } else {
            reqBody.transport_id = mFreightId;
            reqBody.transport_title = mFreightName;
        }

        // Each image is decoded scaled to the screen width, compressed to JPEG and Base64 encoded.
        // If any image cannot be decoded, the whole submission stops before a request is sent.
        ArrayList<String> imageList = new ArrayList<>();
        for (String imgPath : mImageList) {
            Bitmap scaledBmp = getScaledBitmap(imgPath, dm.widthPixels);
            if (scaledBmp == null) {
                UiKit.showToast("图片读取失败，请重新选择图片", mContext);
                return;
            }
            byte[] compressBmp = bitmap2Bytes(scaledBmp);
            // Base64.DEFAULT inserts a line break every 76 output characters.
            String base64Str = Base64.encodeToString(compressBmp, Base64.DEFAULT);
            imageList.add(base64Str);
        }
        reqBody.goods_image_arr = imageList;

        ArrayList<BizUploadGoodsReqBody.GoodsBodyObj> detailList = new ArrayList<>();
        // Blocks keep their order. Image blocks already hold Base64 text, and text blocks send
        // what was typed.
        for (RichEditTextData data : mDetailList) {
            BizUploadGoodsReqBody.GoodsBodyObj obj = new BizUploadGoodsReqBody.GoodsBodyObj();
            if (data.isImage) {
                obj.value = data.imageBase64Str;
                obj.type = "image";
            } else {
                obj.value = data.inputStr;
                obj.type = "text";
            }
            detailList.add(obj);
        }
        reqBody.goods_body = detailList;


        // This request is posted as a JSON body, unlike the address and specification requests.
        OkHttpClientManager.postJsonAsyn(new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_UPLOAD_GOODS).url(), reqBody, new OkHttpClientManager.ResultCallback<Result>() {
            @Override
            public void onBefore(Request request) {
                // The progress dialog exists only if a specification request ran earlier;
                // otherwise no dialog is shown.
                if (mProgressDialog != null) {
                    mProgressDialog.setMessage("正在提交...");
                    mProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
            }

            @Override
            public void onBizError(Request request) {
                UiKit.showToast("返回参数异常", mContext);
            }

            @Override
            public void onSuccess(Result response) {
                new InterfaceCache();
                if (response.datas != null) {
                    // A success value of "1" means the server accepted the goods. Otherwise the
                    // server's error text is shown if there is any. The screen stays open either
                    // way.
                    if ("1".equals(response.datas.success)) {
                        UiKit.showToast("提交成功", mContext);
                    } else if (!TextUtils.isEmpty(response.datas.error)) {
                        UiKit.showToast(response.datas.error, mContext);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Save and publish run the same path and differ only in the state passed to submit.
        switch (v.getId()) {
            case R.id.tv_save_warehouse:
                if (verifyParams()) {
                    submit(0);
                }
                break;
            case R.id.tv_publish:
                if (verifyParams()) {
                    submit(1);
                }
                break;
            case R.id.iv_add_image:
                File takePhotoDir = new File(FileTools.PIC_ROOT);
                // The current list is passed as the picker's starting selection, so the picker
                // returns the complete new set.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, MAX_UPLOAD_PIC_NUM, mImageList, true), REQUEST_CODE_CHOOSE_PHOTO);
                break;
            case R.id.ll_no_pic:
                File _takePhotoDir = new File(FileTools.PIC_ROOT);
                // Passes null because this view is the placeholder shown before any image is
                // chosen.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(this, _takePhotoDir, MAX_UPLOAD_PIC_NUM, null, true), REQUEST_CODE_CHOOSE_PHOTO);
                break;
            case R.id.ll_address:
                requestAddressData();
                break;
            case R.id.ll_category:
                intent = new Intent(this, BizGoodsCategoryListActivity.class);
                startActivityForResult(intent, REQ_CODE_CATEGORY);
                break;
            case R.id.tv_add_goods_specification:
                // Adding the first row hides the base block, which switches verification and
                // upload to the rows.
                if (mBasePropertyView.getVisibility() != View.GONE) {
                    mBasePropertyView.setVisibility(View.GONE);
                }
                addDynamicPropsView();
                break;
            case R.id.ll_freight:
                intent = new Intent(this, BizGoodsFreightActivity.class);
                startActivityForResult(intent, REQ_CODE_FREIGHT);
                break;
            case R.id.tv_desc:
                intent = new Intent(this, BizAddGoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The current blocks go to the detail screen so it can edit them; the edited list
                // comes back under the same key.
                bundle.putSerializable("bundle_key_goods_detail", mDetailList);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_GOODS_DETAIL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves every field unchanged, whatever the request or result code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // An empty selection keeps the previous images. A non-empty one replaces them
                    // all and jumps to the last page; for example, with 3 images the indicator
                    // shows 3 and item 2 is shown.
                    if (!BGAPhotoPickerActivity.getSelectedImages(data).isEmpty()) {
                        mNoPicLL.setVisibility(View.GONE);
                        mImageList.clear();
                        mImageList.addAll(BGAPhotoPickerActivity.getSelectedImages(data));
                        mAdapter.notifyDataSetChanged();
                        mIndicator.setNum(mImageList.size());
                        mViewPager.setCurrentItem(mImageList.size() - 1, false);
                    }
                }
                break;
            case REQ_CODE_CATEGORY:
                if (resultCode == RESULT_OK) {
                    // The id gates verifyParams and is sent as goods_gcaids; the name is only
                    // displayed.
                    mCategoryId = data.getExtras().getString("extra_category_id");
                    mCategoryTV.setText(data.getExtras().getString("extra_category_name"));
                }
                break;
            case REQUEST_CODE_GOODS_DETAIL:
                if (resultCode == RESULT_OK) {
                    mDetailList.clear();
                    // The whole list is replaced, so blocks deleted on the detail screen disappear
                    // here too.
                    mDetailList.addAll((ArrayList) data.getExtras().getSerializable("bundle_key_goods_detail"));
                }
                break;
            case REQ_CODE_FREIGHT:
                // These result codes are what the freight screen sends for a fixed price and a
                // template. RESULT_OK is not used here, so other codes leave freight unchanged.
                if (resultCode == BizGoodsFreightActivity.RES_CODE_FIXED_FREIGHT) {
                    // 运费
                    mFreightPrice = data.getExtras().getString("extra_freight_price");
                    // Blanking the template fields makes the fixed price the only freight value
                    // that is set.
                    mFreightId = "";
                    mFreightName = "";
                    mFreightTV.setText(mFreightPrice);
                } else if (resultCode == BizGoodsFreightActivity.RES_CODE_DYNAMIC_FREIGHT) {
                    // 运费模板
                    mFreightPrice = "";
                    // Clearing the price makes submit take the template branch.
                    mFreightId = data.getExtras().getString("extra_freight_id");
                    mFreightName = data.getExtras().getString("extra_freight_name");
                    mFreightTV.setText(mFreightName);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Each page is a plain ImageView built on demand from mImageList.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(mContext);
            // RGB_565 uses half the memory of ARGB_8888, and fit() decodes the image at the
            // ImageView's measured size.
            Picasso.with(mContext).load(new File(mImageList.get(position)))
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .into(view);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a new
            // selection replaces the old images.
            return POSITION_NONE;
        }
    }

    /**
     * First reads only the image's dimensions, then decodes with a sample size of outWidth / width
     * + 1 when the image is wider than width. For example, a 4000-pixel image on a 1080-pixel
     * screen gives 3 + 1 = 4, about 1000 pixels wide. Returns null when the file cannot be
     * decoded.
     */
    private Bitmap getScaledBitmap(String filePath, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // An image no wider than width keeps a sample size of 1 and is decoded at full size.
        int sampleSize = 1;
        if (options.outWidth > width) {
            sampleSize = options.outWidth / width + 1;
        }
        // The second decode must drop inJustDecodeBounds, or it would again return no pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 将bitmap强制转换成byte
     * 将图片压缩
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        // 用于存储图片二进制数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 将bitmap转为byte字节，然后保存到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        // Returns the JPEG bytes from the in-memory stream. JPEG does not keep an alpha channel.
        return baos.toByteArray();
    }


    /**
     * Rows are new TextViews on every call, ignoring convertView, and each shows the address's
     * city.
     */
    private class AddressAdapter extends BaseAdapter {

        private List<BizGoodsAddressResBody.DatasObj.BindClassObj> mAddress = new ArrayList<>();

        public void setData(List<BizGoodsAddressResBody.DatasObj.BindClassObj> addressList) {
            if (!mAddress.isEmpty()) {
                mAddress.clear();
            }
            // Copies the given list into the adapter's own list, so the dialog does not depend on
            // the response object.
            mAddress.addAll(addressList);
        }

        @Override
        public int getCount() {
            return mAddress.size();
        }

        @Override
        public Object getItem(int position) {
            return mAddress.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; the click handler reads the item itself through
            // getItemAtPosition.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            textView.setPadding(ScreenUtils.dp2px(parent.getContext(), 10f), ScreenUtils.dp2px(parent.getContext(), 10f), ScreenUtils.dp2px(parent.getContext(), 10f),
                    ScreenUtils.dp2px(parent.getContext(), 10f));
            textView.setTextAppearance(parent.getContext(), R.style.tv_info_secondary_style);

            BizGoodsAddressResBody.DatasObj.BindClassObj obj = mAddress.get(position);
            textView.setText(obj.city);
            return textView;
        }
    }

    /**
     * Works like AddressAdapter for specifications. Its own mSpecList field hides the activity's
     * field of the same name inside this class, and it holds a copy of the pool made when the
     * dialog opens.
     */
    private class SpecAdapter extends BaseAdapter {

        private List<BizGetGoodsSpecResBody.DatasObj.SpecListObj> mSpecList = new ArrayList<>();

        public void setData(List<BizGetGoodsSpecResBody.DatasObj.SpecListObj> specList) {
            if (!mSpecList.isEmpty()) {
                mSpecList.clear();
            }
            mSpecList.addAll(specList);
        }

        @Override
        public int getCount() {
            return mSpecList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSpecList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            textView.setPadding(ScreenUtils.dp2px(parent.getContext(), 10f), ScreenUtils.dp2px(parent.getContext(), 10f), ScreenUtils.dp2px(parent.getContext(), 10f),
                    ScreenUtils.dp2px(parent.getContext(), 10f));
            textView.setTextAppearance(parent.getContext(), R.style.tv_info_secondary_style);

            BizGetGoodsSpecResBody.DatasObj.SpecListObj obj = mSpecList.get(position);
            // Shows sp_text, the same text the row's label gets once this specification is picked.
            textView.setText(obj.sp_text);
            return textView;
        }
    }
}
