/*
 * Lets a user apply as a business partner. On creation it fetches a list of project names, turns
 * each into a checkbox in a flex layout, and records the positions of checked boxes in
 * mSelectList. Tapping submit first runs check(), which stops at the first invalid field with a
 * toast, and only then submit(), which posts the fields with the selected positions. A reply of
 * "success" opens a dialog whose right button closes the screen. The project request's callbacks
 * switch between the loading, error and form views, and the error layout's button reruns that
 * request.
 */
package com.dorrizo.fenvavex.activity.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessNewRegisterProjectsListReqBody;
import com.dorrizo.fenvavex.entity.business.reqbody.BusinessNewRegisterReqBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessNewRegisterProjectsListResBody;
import com.dorrizo.fenvavex.entity.business.resbody.BusinessNewRegisterResBody;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessParameter;
import com.dorrizo.fenvavex.entity.business.webservice.BusinessWebService;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.dialog.CommonShowInfoDialog;
import com.dorrizo.fenvavex.utils.dialog.CommonShowInfoDialogListener;
import com.dorrizo.fenvavex.utils.http.okhttp.OkHttpClientManager;
import com.dorrizo.fenvavex.utils.validate.DataCheckTools;
import com.dorrizo.fenvavex.widget.LoadErrLayout;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.util.ScreenUtils;

import java.util.ArrayList;

import okhttp3.Request;

public class BusinessRegisterActivity extends BaseActivity implements View.OnClickListener{
    private CustomToolbar mCustomToolbar; //title

    private ScrollView mMainSV;

    //ui内容
    private EditText mNameET; //姓名
    private EditText mPhoneET; //手机号
    private EditText mQQET; //qq号
    private EditText mWeChatET; //微信
    private EditText mAddressET; //家乡
    private FlexboxLayout mFlexboxLayout; //类型集合
    private TextView mSubmitTV; //提交
    private TextView mCompanyNumTV; //商务电话

    //加载中
    private RelativeLayout mLoadingLL;
    private LoadErrLayout mLoadError;

    /**
     * Holds zero-based positions in the fetched project list, not the names, in the order the
     * boxes were checked: checking the third box and then the first gives [2, 0]. The same list
     * object is sent as projects in submit().
     */
    private ArrayList<Integer> mSelectList = new ArrayList<>(); //选择的项目集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_register);
        initView();
        // Runs after initView() because the request callbacks use the loading, error and scroll
        // views that initView() assigns.
        requestData();
    }

    private void initView(){
        mCustomToolbar = findViewById(R.id.business_register_toolbar);
        mCustomToolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
               BusinessRegisterActivity.this.onBackPressed();
            }
        });

        mMainSV = findViewById(R.id.sv_business_register_main);
        mNameET = findViewById(R.id.et_name);
        mPhoneET = findViewById(R.id.et_phone);
        mQQET = findViewById(R.id.et_qq);
        mWeChatET = findViewById(R.id.et_wechat);
        mAddressET = findViewById(R.id.et_address);
        mFlexboxLayout = findViewById(R.id.fbl_type);

        mSubmitTV = findViewById(R.id.tv_submit);
        mSubmitTV.setOnClickListener(this);
        mCompanyNumTV = findViewById(R.id.tv_company_number);
        mCompanyNumTV.setOnClickListener(this);

        mLoadingLL = findViewById(R.id.ll_loading);
        mLoadError = findViewById(R.id.business_register_load_error);
        mLoadError.setErrClickListener(new LoadErrLayout.ErrClickListener() {
            @Override
            public void errBtnClick() {
                // Retry reruns the project request. The error layout is made visible only after a
                // failure or an empty list, and on those paths initData() has added no checkboxes,
                // so a new result does not stack onto an earlier one.
                requestData();
            }
        });

    }

    /**
     * 获取数据
     */
    private void requestData(){
        BusinessNewRegisterProjectsListReqBody reqBody = new BusinessNewRegisterProjectsListReqBody();

        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_PROJECTS_LIST_SERVICE).url(),
                reqBody, new OkHttpClientManager.ResultCallback<BusinessNewRegisterProjectsListResBody>() {
                    @Override
                    public void onBefore(Request request) {
                        // Hides both the form and the error layout while loading. onAfter() clears
                        // only the spinner, so the outcome callbacks below decide whether the form
                        // or the error layout is shown.
                        super.onBefore(request);
                        mLoadingLL.setVisibility(View.VISIBLE);
                        mMainSV.setVisibility(View.GONE);
                        mLoadError.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mLoadingLL.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        mMainSV.setVisibility(View.GONE);
                        mLoadError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBizError(Request request) {
                        super.onBizError(request);
                        mMainSV.setVisibility(View.GONE);
                        mLoadError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(BusinessNewRegisterProjectsListResBody response) {
                        // A missing or empty list is shown as a load error, because check()
                        // refuses any submission with nothing selected, so the form could never
                        // pass.
                        if (response.datas.projects == null || response.datas.projects.isEmpty()){
                            mMainSV.setVisibility(View.GONE);
                            mLoadError.setVisibility(View.VISIBLE);
                            return;
                        }

                        //处理数据
                        initData(response.datas.projects);

                        mMainSV.setVisibility(View.VISIBLE);
                        mLoadError.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 处理数据
     */
    private void initData(ArrayList<String> projectList){
        for (int i = 0; i < projectList.size(); i++) {
            // Copied into a final local so that each listener keeps its own position: checkbox n
            // always adds or removes the value n.
            final int pos = i;
            CheckBox item = new CheckBox(this); //初始化一个复选框
            item.setText(projectList.get(i)); //给他设置一个显示的内容
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(getResources().getColor(R.color.main_secondary)); //设置字体颜色
            item.setPadding(ScreenUtils.dp2px(mContext, 10), 0, ScreenUtils.dp2px(mContext, 10), 0); //设置左右内边距
            item.setBackgroundResource(R.drawable.selector_business_register_project_item);
            // Removes the standard check mark, so the checked state shows only through the
            // selector background.
            item.setButtonDrawable(null);

            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right and bottom margins of 10dp give the gaps between boxes as the flex layout
            // wraps them onto new lines.
            lp.setMargins(0, 0, ScreenUtils.dp2px(mContext, 10), ScreenUtils.dp2px(mContext, 10));
            item.setLayoutParams(lp);

            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        mSelectList.add(pos);
                    }else {
                        // Removal goes through indexOf so that the Integer is found by value.
                        // Calling remove(pos) would pick the remove(int index) overload: with [3,
                        // 0], unchecking box 0 would drop the 3. The contains() test keeps indexOf
                        // from returning -1.
                        if (mSelectList.contains(pos)){
                            mSelectList.remove(mSelectList.indexOf(pos));
                        }
                    }
                }
            });

            mFlexboxLayout.addView(item); //将该复选框增加到容器中
        }
    }

    /**
     * 检查数据
     */
    private boolean check(){
        // Fields are checked in screen order, and the first failure shows its toast and returns
        // false, so the user sees one message at a time. The name must be non-empty and must pass
        // DataCheckTools.isValidString.
        if (TextUtils.isEmpty(mNameET.getText().toString()) || !DataCheckTools.isValidString(mNameET.getText().toString())){
            UiKit.showToast("请输入真实姓名", mContext);
            return false;
        }else {
            // Spaces are stripped before the length test, so "123 4567 8901" counts as 11
            // characters and passes. Only the length is tested here.
            String phone = mPhoneET.getText().toString().replaceAll(" ", "");
            if (TextUtils.isEmpty(phone) || phone.length() != 11){
                UiKit.showToast("请输入正确手机号码", mContext);
                return false;
            }

            if (TextUtils.isEmpty(mQQET.getText().toString())){
                UiKit.showToast("请输入QQ号码", mContext);
                return false;
            }

            if (TextUtils.isEmpty(mWeChatET.getText().toString())){
                UiKit.showToast("请输入微信账号", mContext);
                return false;
            }

            if (TextUtils.isEmpty(mAddressET.getText().toString())){
                UiKit.showToast("请输入家乡地址", mContext);
                return false;
            }

            // At least one project checkbox must be checked.
            if (mSelectList.isEmpty()){
                UiKit.showToast("请选择要推广的资源", mContext);
                return false;
            }
        }

        return true;
    }

    /**
     * 提交注册数据
     */
    private void submit(){
        BusinessNewRegisterReqBody reqBody = new BusinessNewRegisterReqBody();
        // The mobile number is stripped of spaces the same way as in check(), so the value sent is
        // the one that was validated.
        reqBody.partner_from = "Android";
        reqBody.partner_name = mNameET.getText().toString();
        reqBody.partner_mobile = mPhoneET.getText().toString().replaceAll(" ", "");
        reqBody.partner_qq = mQQET.getText().toString();
        reqBody.partner_weixin = mWeChatET.getText().toString();
        reqBody.partner_address = mAddressET.getText().toString();
        reqBody.projects = mSelectList;

        OkHttpClientManager.postAsyn(new BusinessWebService(BusinessParameter.BUSINESS_NEW_REGISTER_SERVICE).url(),
                reqBody, new OkHttpClientManager.ResultCallback<BusinessNewRegisterResBody>() {
                    @Override
                    public void onError(Request request, String errStr, Exception e) {
                        UiKit.showToast("提交失败，请稍后重试", mContext);
                    }

                    @Override
                    public void onSuccess(BusinessNewRegisterResBody response) {
                        // Only a datas value equal to "success" opens the dialog. Any other reply
                        // leaves the form open with no message.
                        if ("success".equals(response.datas)){
                            CommonShowInfoDialog dialog =
                                    new CommonShowInfoDialog(mContext, new CommonShowInfoDialogListener() {
                                        @Override
                                        public void refreshUI(String sType) {
                                            // Only the right button finishes the activity, which
                                            // returns to the previous screen.
                                            if(sType.equals("BTN_RIGHT")){
                                                BusinessRegisterActivity.this.finish();
                                            }
                                        }
                                    }, 0,
                                            "申请成功，请耐心等待审核结果", "确定");
                            dialog.showdialog(Gravity.CENTER);
                            dialog.setCanBackPress(false);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the two click targets registered in initView().
        if (mSubmitTV == v){
            if (check()){
                submit();
            }
        }else if(mCompanyNumTV == v){
            // ACTION_DIAL opens the dialer with the shown number filled in and does not place the
            // call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCompanyNumTV.getText().toString()));
            startActivity(intent);
        }
    }
}
