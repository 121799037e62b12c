/*
 * Shows a two-level goods category picker: a pull-to-refresh list of top-level categories loaded
 * from the server, and a second list holding the children of a tapped category. Tapping a category
 * that has no children, or tapping any child, puts its id and name into the result intent, sets
 * RESULT_OK and finishes. The two lists swap places by sliding along translationX by the screen
 * width, using two shared ObjectAnimators that are retargeted on each swap. The visibility of
 * mPtrLayout is the state that says which list is on screen. It drives both the slide direction
 * and whether back leaves the screen or returns to the parent list.
 */
package com.dorrizo.fenvavex.activity.business.addgoods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsParameter;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.BusinessUploadGoodsWebService;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.req.BizGetGoodsCategoryReqBody;
import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGetGoodsCategoryResBody;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.pull.PtrCustomFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 地址:com.dorrizo.fenvavex.activity.business.addgoods
 * <p>
 * 描述:商品分类列表页
 */
public class BizGoodsCategoryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PtrCustomFrameLayout mPtrLayout;
    private ListView mCategoryLV;
    private ListView mSubCategoryLV;
    /**
     * Set only by the pull handler and cleared in onAfter, so the first load started from onCreate
     * neither clears the adapter nor calls refreshComplete.
     */
    private boolean isRefresh = false;//是否是刷新(下拉刷新)

    //category adapter
    private CategoryAdapter mCategoryAdapter;

    //sub category adapter
    private SubCategoryAdapter mSubCategoryAdapter;

    //动画对象
    private ObjectAnimator mShowAnim;
    /**
     * Both animators are created on first use and then reused by showSubCategory and showCategory,
     * each of which resets target, property and values before starting.
     */
    private ObjectAnimator mHideAnim;

    /**
     * Shared by both adapters because both inflate the same row layout and only need its single
     * name TextView.
     */
    private static class ViewHolder {
        TextView nameTV;
    }

    /**
     * Keys of the string extras in the result intent; both the parent-list and child-list click
     * paths fill them the same way.
     */
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    public static final String EXTRA_CATEGORY_NAME = "extra_category_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_goods_category_list);

        initToolbar();

        initView();

        // Loads directly without the pull indicator, which is why isRefresh stays false for this
        // first request.
        requestData();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mToolbarTitle.setText("商品分类");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mPtrLayout = (PtrCustomFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                requestData();
            }
        });

        mCategoryLV = (ListView) findViewById(R.id.lv_biz_goods_category);
        mCategoryLV.setOnItemClickListener(this);
        mCategoryLV.setAdapter(mCategoryAdapter = new CategoryAdapter());

        mSubCategoryLV = (ListView) findViewById(R.id.lv_biz_goods_sub_category);
        mSubCategoryLV.setOnItemClickListener(this);
        mSubCategoryLV.setAdapter(mSubCategoryAdapter = new SubCategoryAdapter());
    }

    /**
     * 请求商品分类列表数据
     */
    private void requestData() {
        //要传的参数
        BizGetGoodsCategoryReqBody reqBody = new BizGetGoodsCategoryReqBody();
        // The member key is the only request parameter; it is read from the in-memory cache at
        // each call.
        reqBody.key = MemoryCache.Instance.getMemberKey();

        BusinessUploadGoodsWebService webService = new BusinessUploadGoodsWebService(BusinessUploadGoodsParameter.BIZ_GET_GOODS_CATEGORY_LIST);

        // Errors are ignored, so a failed load leaves whatever the adapter already shows; only
        // onSuccess and onAfter have effects.
        OkHttpClientManager.postAsyn(webService.url(), reqBody, new OkHttpClientManager.ResultCallback<BizGetGoodsCategoryResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {

            }

            @Override
            public void onBizError(Request request) {

            }

            @Override
            public void onSuccess(BizGetGoodsCategoryResBody response) {
                // A missing or empty list returns early, so on a refresh the old categories stay
                // on screen instead of being cleared.
                if (null == response.datas || null == response.datas.list || response.datas.list.isEmpty()) {
                    return;
                }

                // On a pull refresh the adapter is emptied before the new list is set.
                if (isRefresh) {
                    mCategoryAdapter.clearData();
                }

                mCategoryAdapter.setData(response.datas.list);
            }

            @Override
            public void onAfter() {
                if (isRefresh) {
                    // Ends the pull indicator and resets the flag, so the next non-pull load does
                    // not clear data.
                    mPtrLayout.refreshComplete();
                    isRefresh = false;
                }
            }
        });
    }

    /**
     * 显示子分类
     */
    private void showSubCategory() {
        final View mShowView;
        final View mHideView;

        // mShowView is the list currently visible and leaves to the left, while mHideView is the
        // hidden one and enters from the right. With a 1080 px wide screen, mHideView goes from
        // 1080 to 0 and mShowView goes from 0 to -1080.
        if (mPtrLayout.getVisibility() == View.VISIBLE) {
            mShowView = mPtrLayout;
            mHideView = mSubCategoryLV;
        } else {
            mShowView = mSubCategoryLV;
            mHideView = mPtrLayout;
        }

        // The shown animator may last have targeted the other view, so target, property name and
        // values are all set again each time.
        if (null == mShowAnim) {
            mShowAnim = ObjectAnimator.ofFloat(mHideView, "translationX", dm.widthPixels, 0f);
        } else {
            mShowAnim.setTarget(mHideView);
            mShowAnim.setPropertyName("translationX");
            mShowAnim.setFloatValues(dm.widthPixels, 0f);
        }

        if (null == mHideAnim) {
            mHideAnim = ObjectAnimator.ofFloat(mShowView, "translationX", 0f, -dm.widthPixels);
        } else {
            mHideAnim.setTarget(mShowView);
            mHideAnim.setPropertyName("translationX");
            mHideAnim.setFloatValues(0f, -dm.widthPixels);
        }

        // Starting the outgoing slide also starts the incoming one and makes that view visible, so
        // both move together. At the end, the outgoing view becomes GONE, which flips the state
        // read by onBackPressed.
        mHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mShowAnim.start();
                mHideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mShowView.setVisibility(View.GONE);
                // A listener is added on every swap, so clearing them here keeps old listeners
                // from firing on the next start.
                mHideAnim.removeAllListeners();
            }
        });
        mHideAnim.start();
    }

    /**
     * 显示父分类
     */
    private void showCategory() {
        // Mirror of showSubCategory: the visible child list slides right off screen (0 to +width)
        // while the category layout enters from the left (-width to 0).
        final View mShowView;
        final View mHideView;

        // Since mPtrLayout is GONE, the child list is the one on screen and is the one that
        // leaves.
        if (mPtrLayout.getVisibility() == View.GONE) {
            mShowView = mSubCategoryLV;
            mHideView = mPtrLayout;
        } else {
            mShowView = mPtrLayout;
            mHideView = mSubCategoryLV;
        }

        if (null == mShowAnim) {
            mShowAnim = ObjectAnimator.ofFloat(mHideView, "translationX", -dm.widthPixels, 0f);
        } else {
            mShowAnim.setTarget(mHideView);
            mShowAnim.setPropertyName("translationX");
            mShowAnim.setFloatValues(-dm.widthPixels, 0f);
        }

        if (null == mHideAnim) {
            mHideAnim = ObjectAnimator.ofFloat(mShowView, "translationX", 0f, dm.widthPixels);
        } else {
            mHideAnim.setTarget(mShowView);
            mHideAnim.setPropertyName("translationX");
            mHideAnim.setFloatValues(0f, dm.widthPixels);
        }

        mHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mShowAnim.start();
                mHideView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mShowView.setVisibility(View.GONE);
                mHideAnim.removeAllListeners();
            }
        });
        mHideAnim.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the id of the clicked AdapterView decides whether the
        // item is a parent or a child entity.
        switch (parent.getId()) {
            case R.id.lv_biz_goods_category://分类列表点击
                BizGetGoodsCategoryResBody.DatasObj.ListObj listObj = (BizGetGoodsCategoryResBody.DatasObj.ListObj) parent.getItemAtPosition(position);
                // A category with a null or empty child list is a leaf and is returned at once.
                if (null == listObj.child || listObj.child.isEmpty()) {//没有子分类
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(EXTRA_CATEGORY_ID, listObj.gca_id);
                    bundle.putString(EXTRA_CATEGORY_NAME, listObj.gca_name);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                //有子分类,显示子分类
                mSubCategoryAdapter.clearData();
                mSubCategoryAdapter.setData(listObj.child);
                // The child adapter is filled before the slide starts, so the list enters already
                // populated.
                showSubCategory();
                break;
            case R.id.lv_biz_goods_sub_category://子分类列表点击
                BizGetGoodsCategoryResBody.DatasObj.ListObj.ChildObj childObj = (BizGetGoodsCategoryResBody.DatasObj.ListObj.ChildObj) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_CATEGORY_ID, childObj.gca_id);
                bundle.putString(EXTRA_CATEGORY_NAME, childObj.gca_name);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible category layout means the top level is on screen, so back behaves normally;
        // otherwise back slides the parent list back in.
        if (mPtrLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            return;
        }

        //含有子分类并且子分类在显示状态,显示父分类
        showCategory();
    }

    /**
     * Backs the top-level list. It holds its own list, and items are the response entities, which
     * onItemClick casts back from getItemAtPosition.
     */
    private class CategoryAdapter extends BaseAdapter {
        private List<BizGetGoodsCategoryResBody.DatasObj.ListObj> mList = new ArrayList<>();

        public void setData(List<BizGetGoodsCategoryResBody.DatasObj.ListObj> list) {
            // setData replaces the contents rather than appending, so calling it again never
            // duplicates entries.
            if (!mList.isEmpty()) {
                mList.clear();
            }
            mList.addAll(list);
            notifyDataSetChanged();
        }

        public void clearData() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; no code here reads them.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_addgoods_category, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameTV = (TextView) convertView.findViewById(R.id.tv_biz_goods_category);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //获取当前项对应的实体数据
            BizGetGoodsCategoryResBody.DatasObj.ListObj obj = (BizGetGoodsCategoryResBody.DatasObj.ListObj) getItem(position);

            //有子分类,需要显示下一页小箭头
            if (null != obj.child && !obj.child.isEmpty()) {
                viewHolder.nameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_item_right, 0);
            } else {
                // Rows are recycled, so the arrow has to be removed explicitly for leaf categories
                // or it would remain from an earlier row.
                viewHolder.nameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            viewHolder.nameTV.setText(obj.gca_name);

            return convertView;
        }
    }

    /**
     * Backs the child list; it shows names only, since every child is returned directly on tap.
     */
    private class SubCategoryAdapter extends BaseAdapter {
        private List<BizGetGoodsCategoryResBody.DatasObj.ListObj.ChildObj> mList = new ArrayList<>();

        public void setData(List<BizGetGoodsCategoryResBody.DatasObj.ListObj.ChildObj> list) {
            if (!mList.isEmpty()) {
                mList.clear();
            }
            mList.addAll(list);
            notifyDataSetChanged();
        }

        public void clearData() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biz_addgoods_category, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.nameTV = (TextView) convertView.findViewById(R.id.tv_biz_goods_category);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nameTV.setText(mList.get(position).gca_name);

            return convertView;
        }
    }
}
