/*
 * Shows the community home screen: one scrolling list whose header holds an auto-cycling banner
 * slider, a service banner image and a horizontal row of hot groups, followed by paged hot topics.
 * onCreate builds the views in initUI and then calls requestData. requestData posts the current
 * page number and member id and, on success, fills the header and appends that page's topics to
 * mHotTopicList. That same list backs the topic adapter, the topic click handler and the view-type
 * choice. page and hasMore change only on a successful response, so load-more, retry and the error
 * button all reuse requestData, while the lifecycle methods start, stop and clear the slider.
 */
package com.dorrizo.fenvavex.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityGroupItemObj;
import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityMainServiceObj;
import com.dorrizo.fenvavex.activity.community.entity.obj.CommunityTopicItemObj;
import com.dorrizo.fenvavex.activity.community.entity.reqbody.CommunityMainReqBody;
import com.dorrizo.fenvavex.activity.community.entity.resbody.CommunityMainResBody;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityParameter;
import com.dorrizo.fenvavex.activity.community.entity.webservice.CommunityWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.titanrv.TitanRecyclerView;
import com.fenvavex.library.ui.titanrv.internal.ItemClickSupport;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenvavex.library.ui.view.slider.SliderLayout;
import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;
import com.fenvavex.library.ui.view.slider.SliderTypes.DefaultSliderView;
import com.fenvavex.library.util.StringConversionUtil;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * Title CommunityMainActivity <br>
 * <p/>
 * 话题圈主界面
 */
public class CommunityMainActivity extends BaseActivity implements View.OnClickListener {
    private CustomToolbar mToolbar;
    private LinearLayout ll_loading;
    /**
     * Error overlay; its retry button, showErr calls and visibility are driven from requestData's
     * callback.
     */
    private LoadErrLayout rl_err;

    private TitanRecyclerView mHotTopicRecyclerView;          //热门话题列表
    /**
     * Next page to request, starting at 1; it is incremented only after a successful response that
     * reports more data, so a failed request is retried with the same number.
     */
    private int page = 1;                          //热门话题列表页码
    /**
     * Mirrors the last response's hasmore flag; the load-more callback requests data only while
     * this is true.
     */
    private boolean hasMore;                       //热门话题列表是否有更多数据

    /**
     * Inflated once and handed to the topic adapter as its header, so the slider, service banner
     * and hot groups scroll together with the topic list.
     */
    private View mHeaderView;
    private SliderLayout sl_community_main;        //活动轮播图
    private ImageView iv_community_service;        //服务横幅

    private TextView tv_group_more;                //更多圈子

    private RecyclerView mHotGroupRecyclerView;    //热门圈子列表
    private HotGroupAdapter mHotGroupAdapter;
    /**
     * Replaced wholesale by each successful response rather than appended; it stays null until the
     * first response, which getItemCount allows for.
     */
    private ArrayList<CommunityGroupItemObj> mHotGroupList;

    /**
     * Accumulates topics across pages. The topic adapter, the item-click handler and
     * getAttackItemViewType all read this one instance, so it is only appended to and never
     * reassigned.
     */
    private ArrayList<CommunityTopicItemObj> mHotTopicList = new ArrayList<>();
    private TitanAdapter<CommunityTopicItemObj> mHotTopicAdapter;

    /**
     * View-type codes returned by getAttackItemViewType and switched on in createVHolder to pick
     * the matching item layout.
     */
    private static final int TYPE_NO_PIC = 0;
    private static final int TYPE_ONE_PIC = 1;
    private static final int TYPE_THREE_PIC = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_main);
        // setContentView must come first so initUI can find views, and initUI must run before
        // requestData because the request callbacks touch the loading view, the error layout and
        // both adapters.
        initUI();
        requestData();
    }

    private void initUI() {
        mToolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(
                new CustomToolbar.OnNavigationClickListener() {
                    @Override
                    public void onNavigationClick() {
                        CommunityMainActivity.this.onBackPressed();
                    }
                }
        );

        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        rl_err = (LoadErrLayout) findViewById(R.id.rl_err);
        // The error button simply repeats the request; page was not advanced by the failure, so
        // the same page is fetched again.
        rl_err.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                requestData();
            }
        });

        mHotTopicRecyclerView = (TitanRecyclerView) findViewById(R.id.rv_community_main);
        mHotTopicRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated without a parent; setHeaderView below attaches it as the first row of the topic
        // list, and the header's child views are looked up from it rather than from the activity.
        mHeaderView = layoutInflater.inflate(R.layout.header_community_main, null);
        sl_community_main = (SliderLayout) mHeaderView.findViewById(R.id.sl_community_main);
        iv_community_service = (ImageView) mHeaderView.findViewById(R.id.iv_community_service);

        tv_group_more = (TextView) mHeaderView.findViewById(R.id.tv_group_more);
        tv_group_more.setOnClickListener(this);

        mHotGroupRecyclerView = (RecyclerView) mHeaderView.findViewById(R.id.rv_community_main_hot_group);
        // Hot groups scroll horizontally inside the header while the outer topic list scrolls
        // vertically.
        mHotGroupRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mHotGroupRecyclerView.setAdapter(mHotGroupAdapter = new HotGroupAdapter());

        mHotTopicAdapter = new HotTopicAdapter();
        mHotTopicAdapter.setHeaderView(mHeaderView);
        mHotTopicRecyclerView.setAdapter(mHotTopicAdapter);

        // Paging for the hot topics is driven by this listener rather than by the adapter itself.
        mHotTopicRecyclerView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without this guard, scrolling to the end after the last page would keep posting
                // requests for the final page number.
                if (hasMore)
                    requestData();
            }

            @Override
            public void onLoadErr() {
                // A failed load-more is retried unconditionally with the unchanged page number.
                requestData();
            }
        });

        mHotTopicRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // Opens the topic detail screen, passing the tapped topic's theme_id under
                // "extra_topic_id"; position is used directly as an index into mHotTopicList.
                Intent intent = new Intent(CommunityMainActivity.this, CommunityTopicDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_topic_id", mHotTopicList.get(position).theme_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches one page of community data for the current page and member, then routes the result
     * into the header views, the group row and the topic list.
     */
    private void requestData() {
        CommunityMainReqBody reqBody = new CommunityMainReqBody();
        // The page goes out as a string, so the first call sends curpage "1".
        reqBody.curpage = String.valueOf(page);
        reqBody.member_id = MemoryCache.Instance.getMemberId();

        OkHttpClientManager.postAsyn(new CommunityWebService(CommunityParameter.COMMUNITY_MAIN).url(), reqBody, new OkHttpClientManager.ResultCallback<CommunityMainResBody>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Only the first page shows the full-screen loading view and hides the error
                // layout; later pages load under the visible list.
                if (page == 1) {
                    ll_loading.setVisibility(View.VISIBLE);
                    rl_err.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Any failure hides the loading view and shows the error layout, whose button
                // calls requestData again.
                ll_loading.setVisibility(View.GONE);
                rl_err.showErr();
            }

            @Override
            public void onSuccess(CommunityMainResBody response) {
                // A response whose datas is null is treated like a failure and shows the error
                // layout with a retry prompt.
                if (response.datas != null) {
                    ll_loading.setVisibility(View.GONE);
                    rl_err.setVisibility(View.GONE);

                    // 初始化轮播图
                    bindSliderBannerData(response.datas.head_img);

                    // 初始化服务广告
                    bindCommunityServiceData(response.datas.product_list_service);

                    // 初始化热门圈子
                    mHotGroupList = response.datas.hot_circle_list;
                    // The group list was replaced by reference, so the adapter must be told to
                    // re-read its size and items.
                    mHotGroupAdapter.notifyDataSetChanged();

                    // 初始化热门话题列表
                    mHotTopicList.addAll(response.datas.hot_theme_list);
                    // The accumulated list, not just this page, is handed back to the adapter and
                    // the whole list is refreshed.
                    mHotTopicAdapter.setData(mHotTopicList);
                    mHotTopicAdapter.notifyDataSetChanged();

                    // TextUtils.equals tolerates a null hasmore, which then counts as more data.
                    // Example: page 1 returns hasmore "1", so page becomes 2 and the next
                    // load-more sends curpage "2"; if page 2 returns "0", paging stops and page
                    // stays 2.
                    if (TextUtils.equals("0", response.hasmore)) {
                        hasMore = false;
                        // Tells the adapter there is nothing more to load, so further load-more
                        // callbacks are not expected.
                        mHotTopicAdapter.setHasMore(false);
                    } else {
                        hasMore = true;
                        page++;
                    }
                } else {
                    ll_loading.setVisibility(View.GONE);
                    rl_err.showErr("请求出错！", "请尝试重新加载！");
                }
            }
        });
    }

    /**
     * Rebuilds the banner slider from a list of image URLs, one slide per URL in list order.
     */
    private void bindSliderBannerData(ArrayList<String> dataList) {
        // A null or empty list leaves whatever slides are already showing untouched.
        if (dataList == null || dataList.isEmpty())
            return;
        // Clearing first keeps a repeated response from stacking duplicate slides.
        sl_community_main.removeAllSliders();
        for (int i = 0; i < dataList.size(); i++) {
            DefaultSliderView sliderView = new DefaultSliderView(mContext);
            sliderView.image(dataList.get(i))
                    .config(Bitmap.Config.RGB_565)
                    .empty(R.drawable.bg_default_logo)
                    .error(R.drawable.bg_default_logo)
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
            sl_community_main.addSlider(sliderView);
        }
        // Auto-cycling starts only once slides exist; onResume and onStop also start and stop it.
        sl_community_main.startAutoCycle();
    }

    /**
     * Loads the service banner image at full width and makes a tap open GatherActivity with the
     * banner's url.
     */
    private void bindCommunityServiceData(final CommunityMainServiceObj obj) {
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Keeps the source aspect ratio while scaling to the width in dm.widthPixels.
                // Example: a 750x300 source has ratio 0.4, so with a width of 1080 the result is
                // 1080x432.
                double ratio = (double) source.getHeight() / source.getWidth();

                Bitmap result = Bitmap.createScaledBitmap(source, dm.widthPixels, (int) (dm.widthPixels * ratio), false);
                // Picasso requires a transformation that returns a new bitmap to recycle its
                // input; when the size already matches and the source itself comes back, it must
                // not be recycled.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                // Picasso uses this key in its cache key, so every result of this transformation
                // is cached under the same suffix.
                return "picasso transformation -> " + CommunityMainActivity.class.getSimpleName();
            }
        };

        // RGB_565 drops the alpha channel and halves memory per pixel compared with ARGB_8888.
        Picasso.with(mContext)
                .load(obj.img)
                .config(Bitmap.Config.RGB_565)
                .transform(transformation)
                .into(iv_community_service);

        // obj is captured by the listener, which is why the parameter is final; each call replaces
        // the previous listener.
        iv_community_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityMainActivity.this, GatherActivity.class);
                intent.putExtra("url", obj.url);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tv_group_more registers this activity as its click listener, so this branch is the
        // only one needed.
        if (v == tv_group_more) {
            startActivity(new Intent(this, CommunityGroupListActivity.class));
        }
    }

    /**
     * 热门圈子列表
     */
    private class HotGroupAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every group item uses one layout; viewType is ignored.
            return new HotGroupViewHolder(layoutInflater.inflate(R.layout.item_community_main_group_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Reads the current group list at bind time, so a replaced list shows once
            // notifyDataSetChanged runs.
            final CommunityGroupItemObj obj = mHotGroupList.get(position);

            HotGroupViewHolder hotGroupViewHolder = (HotGroupViewHolder) holder;
            Picasso.with(mContext)
                    .load(obj.circle_logo)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.bg_default_logo)
                    .into(hotGroupViewHolder.riv_photo);
            hotGroupViewHolder.tv_title.setText(obj.circle_name);
            hotGroupViewHolder.tv_huati_count.setText(obj.circle_thcount);
            hotGroupViewHolder.tv_member_count.setText(obj.circle_mcount);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommunityMainActivity.this, CommunityTopicListActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole group object travels to the topic list screen under "bundle_key".
                    bundle.putSerializable("bundle_key", obj);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero before the first response, when mHotGroupList is still null.
            return mHotGroupList != null ? mHotGroupList.size() : 0;
        }

        /**
         * Holds the logo, name, topic count and member count views of one hot group item.
         */
        class HotGroupViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView riv_photo;
            TextView tv_title;
            TextView tv_huati_count;
            TextView tv_member_count;

            public HotGroupViewHolder(View itemView) {
                super(itemView);

                riv_photo = (RoundedImageView) itemView.findViewById(R.id.riv_photo);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_huati_count = (TextView) itemView.findViewById(R.id.tv_huati_count);
                tv_member_count = (TextView) itemView.findViewById(R.id.tv_member_count);
            }
        }
    }

    /**
     * 热门话题列表
     */
    private class HotTopicAdapter extends TitanAdapter<CommunityTopicItemObj> {

        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case TYPE_ONE_PIC:
                    holder = new TopicViewHolderOnePhoto(layoutInflater.inflate(R.layout.item_community_main_topic_recycler_one_photo, parent, false));
                    break;

                case TYPE_THREE_PIC:
                    holder = new TopicViewHolderThreePhoto(layoutInflater.inflate(R.layout.item_community_main_topic_recycler_three_photo, parent, false));
                    break;

                default:
                    holder = new TopicViewHolderNoPhoto(layoutInflater.inflate(R.layout.item_community_main_topic_recycler_no_photo, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            // Chooses fields by the holder's class, which createVHolder picked from the view type,
            // so each branch fills only the views its layout has.
            if (holder instanceof TopicViewHolderNoPhoto) {
                TopicViewHolderNoPhoto hotTopicViewHolderNoPhoto = (TopicViewHolderNoPhoto) holder;
                hotTopicViewHolderNoPhoto.tv_title.setText(mData.get(position).theme_name);
                hotTopicViewHolderNoPhoto.tv_content.setText(mData.get(position).theme_desc);
                hotTopicViewHolderNoPhoto.tv_time.setText(mData.get(position).theme_time);
                hotTopicViewHolderNoPhoto.tv_author.setText(mData.get(position).member_name);
                hotTopicViewHolderNoPhoto.tv_message_count.setText(mData.get(position).theme_commentcount);
            } else if (holder instanceof TopicViewHolderOnePhoto) {
                TopicViewHolderOnePhoto hotTopicViewHolderOnePhoto = (TopicViewHolderOnePhoto) holder;
                hotTopicViewHolderOnePhoto.tv_title.setText(mData.get(position).theme_name);
                hotTopicViewHolderOnePhoto.tv_content.setText(mData.get(position).theme_desc);
                hotTopicViewHolderOnePhoto.tv_time.setText(mData.get(position).theme_time);
                hotTopicViewHolderOnePhoto.tv_author.setText(mData.get(position).member_name);
                hotTopicViewHolderOnePhoto.tv_message_count.setText(mData.get(position).theme_commentcount);

                // A one-photo row shows only the first entry of theme_img_array.
                Picasso.with(mContext)
                        .load(mData.get(position).theme_img_array.get(0))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(hotTopicViewHolderOnePhoto.iv_photo);
            } else if (holder instanceof TopicViewHolderThreePhoto) {
                TopicViewHolderThreePhoto hotTopicViewHolderThreePhoto = (TopicViewHolderThreePhoto) holder;
                hotTopicViewHolderThreePhoto.tv_title.setText(mData.get(position).theme_name);
                hotTopicViewHolderThreePhoto.tv_content.setText(mData.get(position).theme_desc);
                hotTopicViewHolderThreePhoto.tv_time.setText(mData.get(position).theme_time);
                hotTopicViewHolderThreePhoto.tv_author.setText(mData.get(position).member_name);
                hotTopicViewHolderThreePhoto.tv_message_count.setText(mData.get(position).theme_commentcount);

                // A three-photo row loads entries 0, 1 and 2 of theme_img_array into the three
                // image views in order.
                Picasso.with(mContext)
                        .load(mData.get(position).theme_img_array.get(0))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(hotTopicViewHolderThreePhoto.iv_photo1);

                Picasso.with(mContext)
                        .load(mData.get(position).theme_img_array.get(1))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(hotTopicViewHolderThreePhoto.iv_photo2);

                Picasso.with(mContext)
                        .load(mData.get(position).theme_img_array.get(2))
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.bg_default_logo)
                        .into(hotTopicViewHolderThreePhoto.iv_photo3);

            }
        }

        @Override
        public long getAdapterItemId(int position) {
            return position;
        }

        @Override
        protected int getAttackItemViewType(final int position) {
            if (mHotTopicList != null && mHotTopicList.size() != 0) {
                // The second argument, 0, is the fallback passed to the parser for text that
                // cannot be read as a number.
                int picNum = StringConversionUtil.parseInt(mHotTopicList.get(position).theme_img_sum, 0);
                if (picNum < 1)
                    return TYPE_NO_PIC;
                if (picNum >= 1 && picNum < 3)
                    return TYPE_ONE_PIC;
                if (picNum >= 3)
                    return TYPE_THREE_PIC;
            }
            // Reached when the topic list is null or empty.
            return TYPE_NO_PIC;
        }

    }

    /**
     * View holder for a topic row without images: title, content, author, time and comment count.
     */
    public static class TopicViewHolderNoPhoto extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        TextView tv_author;
        TextView tv_time;
        TextView tv_message_count;

        public TopicViewHolderNoPhoto(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_message_count = (TextView) itemView.findViewById(R.id.tv_message_count);
        }
    }

    /**
     * View holder for a topic row with one image alongside the same text fields.
     */
    public static class TopicViewHolderOnePhoto extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        TextView tv_author;
        TextView tv_time;
        ImageView iv_photo;
        TextView tv_message_count;

        public TopicViewHolderOnePhoto(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_message_count = (TextView) itemView.findViewById(R.id.tv_message_count);
        }
    }

    /**
     * View holder for a topic row with three rounded images alongside the same text fields.
     */
    public static class TopicViewHolderThreePhoto extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_content;
        TextView tv_author;
        TextView tv_time;
        RoundedImageView iv_photo1;
        RoundedImageView iv_photo2;
        RoundedImageView iv_photo3;

        TextView tv_message_count;

        public TopicViewHolderThreePhoto(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_photo1 = (RoundedImageView) itemView.findViewById(R.id.iv_photo1);
            iv_photo2 = (RoundedImageView) itemView.findViewById(R.id.iv_photo2);
            iv_photo3 = (RoundedImageView) itemView.findViewById(R.id.iv_photo3);
            tv_message_count = (TextView) itemView.findViewById(R.id.tv_message_count);
        }
    }

    @Override
    protected void onResume() {
        // The null check matters after onDestroy has cleared the slider; cycling restarts every
        // time the screen returns to the foreground.
        if (sl_community_main != null)
            sl_community_main.startAutoCycle();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Stopping the cycle while the screen is not visible keeps the slider from advancing in
        // the background.
        if (sl_community_main != null)
            sl_community_main.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (sl_community_main != null) {
            // Slides are removed and the field nulled so the lifecycle checks above skip the
            // slider from then on.
            sl_community_main.removeAllSliders();
            sl_community_main = null;
        }
        super.onDestroy();
    }
}
