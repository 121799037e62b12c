/*
 * Shows one system message's time and content. The tapped row's object arrives in the Intent under
 * "msgObj", and its sm_id is posted with the member key to fetch that message, whose msg_info
 * fills the two text views. On a network error, a business error, or a response without msg_info,
 * the passed object's own sm_addtime and sm_content are shown instead.
 */
package com.dorrizo.fenvavex.activity.business.system;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessSystemInfoObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessSystemInfoDetailReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessSystemInfoDetailResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;

import okhttp3.Request;

public class BusinessSystemInfoDetailActivity extends BaseActivity {

    private TextView tv_time, tv_content;
    private BusinessSystemInfoObj msgObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_system_info_detail);
        // Must run before requestData, which reads msgObj.sm_id.
        getDataFromBundle();
        initUI();
        requestData();
    }

    private void getDataFromBundle() {
        // Requires the starting Intent to carry a BusinessSystemInfoObj under "msgObj", as
        // BusinessSystemInfoActivity puts it.
        msgObj = (BusinessSystemInfoObj) getIntent().getExtras().getSerializable("msgObj");
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv_title.setText(getResources().getString(R.string.title_activity_business_system_info_detail));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void requestData() {
        BusinessSystemInfoDetailReqBody reqBody = new BusinessSystemInfoDetailReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // Only sm_id picks the message to fetch; the rest of msgObj serves as fallback text.
        reqBody.sm_id = msgObj.sm_id;
        final BusinessWebService service = new BusinessWebService(BusinessParameter.BUSINESS_SYSTEM_INFO_LOOK_SERVICE);
        OkHttpClientManager.postAsyn(service.url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessSystemInfoDetailResBody>() {
            @Override
            public void onError(Request request, String errStr, Exception e) {
                // Falling back to the list's copy keeps both views filled when the request fails.
                tv_time.setText(msgObj.sm_addtime);
                tv_content.setText(msgObj.sm_content);
            }

            @Override
            public void onBizError(Request request) {
                // A business-level failure gets the same fallback as a network error.
                tv_time.setText(msgObj.sm_addtime);
                tv_content.setText(msgObj.sm_content);
            }

            @Override
            public void onSuccess(BusinessSystemInfoDetailResBody response) {
                // A successful call may still lack datas or msg_info, so both are checked before
                // use.
                if (response.datas == null || response.datas.msg_info == null) {
                    tv_time.setText(msgObj.sm_addtime);
                    tv_content.setText(msgObj.sm_content);
                } else {
                    // Values from the server take the place of the list's copy.
                    tv_time.setText(response.datas.msg_info.sm_addtime);
                    tv_content.setText(response.datas.msg_info.sm_content);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling. The toolbar arrow also routes here.
        super.onBackPressed();
    }
}
