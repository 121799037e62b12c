/*
 * Lets the member add a payout account. The user picks an account type from a two-column popup
 * grid filled from a server list, types an account number and a real name, and posts them. On a
 * reply whose success is "1", the screen returns RESULT_OK and finishes. The adapter, the popup's
 * dismiss listener and submit all share mSelectedAccountObj. The adapter writes it, and the other
 * two read it. onCreate must build the popup, which creates mAdapter, before the type request
 * whose callback fills that adapter.
 */
package com.dorrizo.fenvavex.activity.wallet;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.wallet.entity.req.OnlyKeyReqBody;
import com.dorrizo.fenvavex.activity.wallet.entity.req.SubmitAddAccountReqBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.AccountTypeListResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.res.SubmitAddAccountResBody;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletParameter;
import com.dorrizo.fenvavex.activity.wallet.entity.webservice.MyWalletWebService;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.squareup.picasso.Picasso;
import com.fenvavex.library.ui.popupwindow.DimPopupWindow;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AddAccountActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolbar mToolbar;
    private RelativeLayout mSelectAccountTypeRL;
    private TextView mAccountNameTV;
    private ImageView mAccountIconIV;
    private EditText mAccountNumberET;
    private EditText mAccuntTrueNameET;
    private TextView mSubmitTV;

    private View mPopContentView;
    private DimPopupWindow mPopupWindow;
    private RecyclerView mAccountTypeRV;
    private AccountTypeAdapter mAdapter;
    /**
     * Stays null until a grid item is tapped. It decides the highlight in onBindViewHolder, the
     * row contents on dismiss, and the ac_way and ac_name that submit sends.
     */
    private AccountTypeListResBody.DatasObj.BankListObj mSelectedAccountObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);

        initToolbar();
        initView();
        // Must run before requestAccountTypeData, because the request's onSuccess writes into the
        // mAdapter created here.
        initPopupWindow();
        requestAccountTypeData();
    }

    private void initToolbar(){
        mToolbar = (CustomToolbar)findViewById(R.id.view_toolbar);
        mToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });
    }

    private void initView(){
        mSelectAccountTypeRL = (RelativeLayout)findViewById(R.id.rl_select_account_type);
        mAccountNameTV = (TextView)findViewById(R.id.tv_account_platfrom);
        mAccountIconIV = (ImageView)findViewById(R.id.iv_account_icon);
        mAccountNumberET = (EditText)findViewById(R.id.et_account_number);
        mAccuntTrueNameET = (EditText)findViewById(R.id.et_account_username);
        mSubmitTV = (TextView)findViewById(R.id.tv_submit);

        mSelectAccountTypeRL.setOnClickListener(this);
        mSubmitTV.setOnClickListener(this);
    }

    private void initPopupWindow(){
        mPopupWindow = new DimPopupWindow(mContext);
        mPopupWindow.setInAnimation(R.anim.pop_right_in);
        mPopupWindow.setOutAnimation(R.anim.pop_right_out);

        // The layout is inflated without a parent because it becomes the popup's content view
        // rather than part of the activity layout.
        mPopContentView = layoutInflater.inflate(R.layout.pop_add_account_type, null);
        mAccountTypeRV = (RecyclerView)mPopContentView.findViewById(R.id.rv_account_type);
        mAccountTypeRV.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The 10dp spacing is converted to pixels for the current screen density before it goes to
        // the decoration.
        mAccountTypeRV.addItemDecoration(new AccountItemDecoration(ScreenUtils.dp2px(mContext,10)));
        mAccountTypeRV.setAdapter(mAdapter = new AccountTypeAdapter());
        mPopupWindow.setContentView(mPopContentView);

        // Restores the screen title that onClick swapped for the popup title. If a type was
        // chosen, it copies that type's name and icon into the selection row; otherwise the row
        // keeps what it showed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mToolbar.setTitle(getString(R.string.title_activity_add_account));
                if(mSelectedAccountObj != null){
                    mAccountNameTV.setText(mSelectedAccountObj.ac_name);
                    Picasso.with(mContext).load(mSelectedAccountObj.icon).into(mAccountIconIV);
                }
            }
        });
    }

    /**
     * Sends only the member key. Errors are ignored, so a failed load leaves the grid empty, and
     * the next tap on the selection row retries because onClick checks for zero items.
     */
    private void requestAccountTypeData(){
        OnlyKeyReqBody reqBody = new OnlyKeyReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();

        OkHttpClientManager.postAsyn(new MyWalletWebService(
                MyWalletParameter.ACCOUNT_TYPE_LIST).url(), reqBody,
                new OkHttpClientManager.ResultCallback<AccountTypeListResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        //ignore
                    }

                    @Override
                    public void onSuccess(AccountTypeListResBody response) {
                        // A missing datas or type list leaves the adapter's current contents
                        // untouched.
                        if(response.datas != null && response.datas.mTypeList != null){
                            mAdapter.setData(response.datas.mTypeList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Checks three things in order: a type is chosen, the account number is non-empty, and the
     * name is non-empty. The first failure shows a toast and returns before any request is built.
     */
    private void submit(){
        if(mSelectedAccountObj == null){
            UiKit.showToast("\u8bf7\u9009\u62e9\u8d26\u6237\u7c7b\u522b", mContext);
            return;
        }
        if(TextUtils.isEmpty(mAccountNumberET.getText())){
            UiKit.showToast("\u8bf7\u8f93\u5165\u8d26\u53f7\u6216\u5361\u53f7\u3002", mContext);
            return;
        }
        if(TextUtils.isEmpty(mAccuntTrueNameET.getText())){
            UiKit.showToast("\u8bf7\u8f93\u5165\u59d3\u540d", mContext);
            return;
        }

        SubmitAddAccountReqBody reqBody = new SubmitAddAccountReqBody();
        reqBody.key = MemoryCache.Instance.getMemberKey();
        // ac_way and ac_name come from the chosen type. bank_account comes from the number field,
        // and bank_name from the real-name field.
        reqBody.ac_way = mSelectedAccountObj.ac_way;
        reqBody.ac_name = mSelectedAccountObj.ac_name;
        reqBody.bank_account = mAccountNumberET.getText().toString();
        reqBody.bank_name = mAccuntTrueNameET.getText().toString();

        OkHttpClientManager.postAsyn(new MyWalletWebService(
                MyWalletParameter.SUBMIT_ADD_NEW_ACCOUNT).url(), reqBody,
                new OkHttpClientManager.ResultCallback<SubmitAddAccountResBody>() {
                    @Override
                    public void onSuccess(SubmitAddAccountResBody response) {
                        // Only a datas.success of exactly "1" counts as added. RESULT_OK lets
                        // MyAccountListActivity reload its list when this screen was opened with
                        // its add request code.
                        if(response.datas != null && "1".equals(response.datas.success)){
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            UiKit.showToast("\u6dfb\u52a0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002", mContext);
                        }
                    }

                    @Override
                    public void onBizError(Request request) {
                        UiKit.showToast("\u6dfb\u52a0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002", mContext);
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast("\u6dfb\u52a0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002", mContext);
                    }
                });
    }

    private class AccountTypeAdapter extends RecyclerView.Adapter<AccountTypeHolder>{

        /**
         * Starts as an empty list so getItemCount is 0 before the server answers. setData swaps in
         * the received list instead of copying it.
         */
        private List<AccountTypeListResBody.DatasObj.BankListObj> mTypeList = new ArrayList<>();

        public void setData(List<AccountTypeListResBody.DatasObj.BankListObj> list){
            this.mTypeList = list;
        }

        @Override
        public AccountTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountTypeHolder(layoutInflater.inflate(R.layout.item_add_account_type, parent, false));
        }

        @Override
        public void onBindViewHolder(final AccountTypeHolder holder, int position) {
            // Backgrounds are set only once a type has been chosen. Before that, every cell keeps
            // the layout's own background. After that, each bound cell is set either green (the
            // selected id) or gray.
            if(mSelectedAccountObj != null){
                if(mTypeList.get(position).id == mSelectedAccountObj.id){
                    holder.itemView.setBackgroundResource(R.drawable.shape_green_border_no_corners);
                }else{
                    holder.itemView.setBackgroundResource(R.drawable.shape_gray_border_no_corners);
                }
            }
            holder.nameTV.setText(mTypeList.get(position).ac_name);
            Picasso.with(mContext).load(mTypeList.get(position).icon).into(holder.iconIV);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position at click time rather than the
                    // bind-time position. The selection row itself is updated by the dismiss
                    // listener, not here.
                    mSelectedAccountObj = mTypeList.get(holder.getAdapterPosition());
                    mPopupWindow.hide();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTypeList.size();
        }
    }

    private class AccountTypeHolder extends RecyclerView.ViewHolder{
        TextView nameTV;
        ImageView iconIV;

        /**
         * Looks up the name and icon views once per inflated cell so that binding does not search
         * the view tree again.
         */
        public AccountTypeHolder(View itemView) {
            super(itemView);

            nameTV = (TextView)itemView.findViewById(R.id.tv_name);
            iconIV = (ImageView)itemView.findViewById(R.id.iv_icon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_select_account_type:
                // If no types have loaded yet, the request is repeated, but the popup still opens
                // at once and fills when the response arrives.
                if(mAdapter.getItemCount() <= 0){
                    requestAccountTypeData();
                }
                mPopupWindow.showAsDropDown(mToolbar);
                // Rebinding every cell makes the green and gray borders match the current
                // selection each time the popup opens.
                mAdapter.notifyDataSetChanged();
                mToolbar.setTitle(getString(R.string.title_pop_account_type));
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }
}
