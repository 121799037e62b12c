/*
 * Shows the shipment tracking screen for one order. onCreate reads the order id from the launching
 * intent, binds the views with the content hidden behind a progress bar, then posts a request
 * built from the cached member key and that id. On success it fills the carrier header and adds
 * one timeline row per route entry. On failure, or when datas is null, it hides both the content
 * and the spinner. The three calls in onCreate must keep their order, because the request callback
 * reads the fields the first two set.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessOrderWuLiuListObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessOrderWuLiuReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessOrderWuLiuResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;

import okhttp3.Request;

public class BusinessWuLiuTrackActivity extends BaseActivity {
    private TextView tv_order_sn;//物流编号
    private ImageView iv_wuliu_header;//物流头像
    private TextView tv_wuliu_name;//物流名称
    private TextView tv_wuliu_phone;//物流电话
    private LinearLayout ll_wuliu_container;
    private ScrollView sv_main;
    private ProgressBar progress_loading;
    /**
     * Set once by getDataFromBundle and read only by reqData, so it must be filled before the
     * request is built.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_wu_liu_track);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.business_order_select_wuliu_activity_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Views must be bound before reqData runs, since the response callbacks write straight
        // into these fields.
        getDataFromBundle();
        initUI();
        reqData();
    }

    public void getDataFromBundle() {
        // If the intent was started without extras, getExtras() returns null and this line throws;
        // a missing "orderId" key instead leaves orderId null and the request is still sent.
        orderId = this.getIntent().getExtras().getString("orderId");
    }

    private void initUI() {
        tv_order_sn = (TextView) this.findViewById(R.id.tv_order_sn);
        iv_wuliu_header = (ImageView) this.findViewById(R.id.iv_wuliu_header);
        tv_wuliu_name = (TextView) this.findViewById(R.id.tv_wuliu_name);
        tv_wuliu_phone = (TextView) this.findViewById(R.id.tv_wuliu_phone);
        ll_wuliu_container = (LinearLayout) this.findViewById(R.id.ll_wuliu_container);
        sv_main = (ScrollView) this.findViewById(R.id.sv_main);
        progress_loading = (ProgressBar) this.findViewById(R.id.progress_loading);

        // Content stays hidden until a successful response has filled it, so the user never sees
        // empty labels.
        sv_main.setVisibility(View.GONE);
        progress_loading.setVisibility(View.VISIBLE);
    }

    private void reqData() {
        BusinessOrderWuLiuReqBody reqBody = new BusinessOrderWuLiuReqBody();
        // The member key comes from the in-memory cache, so the request carries whatever login
        // state that cache holds at this moment.
        reqBody.key = MemoryCache.Instance.getMemberKey();
        reqBody.order_id = this.orderId;
        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_ORDER_WULIU_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessOrderWuLiuResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // On error both the content and the spinner are hidden and no message is shown, so
                // the screen is left blank under the toolbar.
                sv_main.setVisibility(View.GONE);
                progress_loading.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(BusinessOrderWuLiuResBody response) {
                // A response whose datas is null is handled like a failure by the else branch
                // below.
                if (response.datas != null) {
                    tv_order_sn.setText(response.datas.order_sn);
                    tv_wuliu_name.setText(response.datas.name);
                    // Picasso loads the carrier image asynchronously, so the header may appear
                    // after the text fields are already filled.
                    Picasso.with(mContext).load(response.datas.img).into(iv_wuliu_header);
                    tv_wuliu_phone.setText(response.datas.tel);
                    //设置物流路由表信息
                    if (response.datas.list != null && response.datas.list.size() != 0) {
                        for (int i = 0; i < response.datas.list.size(); i++) {
                            BusinessOrderWuLiuListObj obj = response.datas.list.get(i);
                            // Inflating with a null parent means the row's root layout parameters
                            // from XML are dropped, and addView gives the row the container's
                            // default parameters.
                            LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.item_wuliu_track, null);
                            ImageView iv_upline = (ImageView) item.findViewById(R.id.iv_upline);
                            ImageView iv_downline = (ImageView) item.findViewById(R.id.iv_downline);
                            ImageView iv_dot = (ImageView) item.findViewById(R.id.iv_dot);
                            TextView tv_content = (TextView) item.findViewById(R.id.tv_content);
                            TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
                            tv_content.setText(obj.context);
                            tv_time.setText(obj.time);
                            // Every dot starts gray; only the last row is switched to green below.
                            iv_dot.setImageResource(R.mipmap.icon_dot_gray);
                            // The first row hides its upper connector and the last hides its lower
                            // one. With three entries, row 0 loses the upline, row 1 keeps both
                            // lines, and row 2 loses the downline and gets the green dot. With one
                            // entry, both branches apply: the row has no lines and a green dot.
                            if (i == 0) {
                                iv_upline.setVisibility(View.GONE);
                            }
                            if (i == response.datas.list.size() - 1) {
                                iv_downline.setVisibility(View.GONE);
                                iv_dot.setImageResource(R.mipmap.icon_dot_green);
                            }
                            // Rows are appended in the order the server lists them.
                            ll_wuliu_container.addView(item);
                        }
                    }

                    // The content is revealed only after all rows are added, so the list never
                    // appears half built.
                    sv_main.setVisibility(View.VISIBLE);
                    progress_loading.setVisibility(View.GONE);
                } else {
                    sv_main.setVisibility(View.GONE);
                    progress_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
