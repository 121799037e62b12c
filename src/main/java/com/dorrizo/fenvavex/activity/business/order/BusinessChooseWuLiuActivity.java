/*
 * Lets the member pick one express carrier, or none, and returns the choice to the caller.
 * onCreate reads any earlier choice from the extra selectedWuliuObj, then posts the member key to
 * fetch the carrier list. initUI binds the views and the adapter after the request fails or
 * returns a non-empty list. Row taps and the none option both change selectedWuliuObj and redraw
 * the list. The OK button turns the current state into a RESULT_OK intent with a selectWuliu flag,
 * and for a carrier it also attaches the object under selectWuliuObj.
 */
package com.dorrizo.fenvavex.activity.business.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.object.BusinessChooseWuLiuListObj;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessChooseWuLiuReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessChooseWuLiuResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 选择物流界面
 */

public class BusinessChooseWuLiuActivity extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {

    private LinearLayout ll_select_none;
    private CheckBox cb_select_none;
    private ListView lv;
    private TextView tv_ok;
    private MyAdapter adapter;
    /**
     * Carrier list from the server; it stays null after a failed request, and the adapter then
     * shows zero rows.
     */
    private ArrayList<BusinessChooseWuLiuListObj> list;
    /**
     * Current choice, possibly passed in by the caller; null means no carrier is chosen.
     */
    private BusinessChooseWuLiuListObj selectedWuliuObj;
    private ProgressDialog loadingDialog;

    /**
     * Values put under selectWuliu in the result: either no carrier, or a carrier with its object
     * attached.
     */
    protected static final int FLAG_WULIU_NONE = 1003;
    protected static final int FLAG_WULIU_SELECTED = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_choose_wu_liu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.title_activity_business_choose_wu_liu));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getDataFromBundle();
        requestData();
    }

    private void getDataFromBundle() {
        final Bundle b = getIntent().getExtras();
        if (b != null) {
            selectedWuliuObj = (BusinessChooseWuLiuListObj) b.getSerializable("selectedWuliuObj");
        }
    }

    private void requestData(){
        final BusinessChooseWuLiuReqBody reqBody = new BusinessChooseWuLiuReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();

        // The loading dialog is built and shown in onBefore and dismissed in onAfter.
        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_CHOOSE_WULIU_SERVICE).url(), reqBody, new OkHttpClientManager.ResultCallback<BusinessChooseWuLiuResBody>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingDialog = new ProgressDialog(mContext);
                loadingDialog.setMessage(getResources().getString(R.string.loading));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Request request, String errStr, Exception e) {
                UiKit.showToast(errStr, mContext);
                // Binding the views on failure keeps the none option and the OK button working
                // with an empty list.
                initUI();
            }

            @Override
            public void onSuccess(BusinessChooseWuLiuResBody response) {
                // Views and listeners are bound here and after a failed request. A null or empty
                // list leaves the screen without click handlers, and the adapter is never created.
                if(response.datas.express_list!=null&&response.datas.express_list.size()!=0){
                    list = response.datas.express_list;
                    initUI();
                }
            }

        });


    }

    /**
     * Binds the click handlers and a new adapter; called from either request callback.
     */
    private void initUI(){
        ll_select_none = (LinearLayout) findViewById(R.id.ll_select_none);
        ll_select_none.setOnClickListener(this);

        cb_select_none = (CheckBox) findViewById(R.id.cb_select_none);

        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);

        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_select_none:
                // Clearing the choice and redrawing unticks every carrier row, and the none box is
                // then ticked.
                selectedWuliuObj = null;
                adapter.notifyDataSetChanged();
                cb_select_none.setChecked(true);
                break;
            case R.id.tv_ok:
                // When none is ticked, the result carries only FLAG_WULIU_NONE, whatever carrier
                // is still held.
                if(cb_select_none.isChecked()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectWuliu", FLAG_WULIU_NONE);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    if(selectedWuliuObj!=null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectWuliu", FLAG_WULIU_SELECTED);
                        bundle.putSerializable("selectWuliuObj",selectedWuliuObj);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        UiKit.showToast("请选择物流",mContext);
                    }
                }
                break;
			default:
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A carrier tap unticks none, stores that row's object and redraws, so the row boxes
        // follow the new choice.
        cb_select_none.setChecked(false);
        selectedWuliuObj = list.get(i);
        adapter.notifyDataSetChanged();

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows while list is null or empty.
            return (list!=null&&list.size()!=0)?list.size():0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: a new view is inflated and its children cached in a ViewHolder
            // only when no view is passed in.
            ViewHolder holder;
            if(view==null){
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.item_choose_wuliu,viewGroup,false);
                holder.cb_item_select = (CheckBox) view.findViewById(R.id.cb_item_select);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            final BusinessChooseWuLiuListObj obj = (BusinessChooseWuLiuListObj) getItem(i);
            holder.tv_name.setText(obj.name);
            // Picasso loads the carrier logo from obj.img into the row's image view.
            Picasso.with(mContext).load(obj.img).into(holder.iv_logo);

            // The row's box is set on every bind, so a recycled row does not keep an old tick. A
            // row is ticked when its id equals the chosen object's id, so a choice passed in by
            // the caller matches by id rather than by reference.
            if(selectedWuliuObj==null){
                holder.cb_item_select.setChecked(false);
            }else{
                if(selectedWuliuObj.id.equals(obj.id)){
                    holder.cb_item_select.setChecked(true);
                }else{
                    holder.cb_item_select.setChecked(false);
                }
            }


            return view;
        }

        class ViewHolder{
            CheckBox cb_item_select;
            TextView tv_name;
            ImageView iv_logo;
        }
    }


}
