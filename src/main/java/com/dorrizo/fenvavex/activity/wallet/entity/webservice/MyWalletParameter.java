/*
 * Lists the wallet calls as constants, each pairing a short service name with a relative action
 * path; MyWalletWebService reads both through the getters when it builds a request.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.webservice;

public enum  MyWalletParameter {
    MY_ACCOUNT("myaccount","mobile/index.php?act=app_member_center&op=account_info"),
    WITHDRAW_RECORD_LIST("withdrawrecordlist","mobile/index.php?act=app_member_center&op=pd_cash_list"),
    REWARD_HISTORY_RECEIVE_LIST("rewardhistoryreceivelist","mobile/index.php?act=app_member_center&op=reword_list"),
    REWARD_HISTORY_SEND_LIST("rewardhistorysendlist","mobile/index.php?act=app_member_center&op=my_reword_list"),
    WITHDRAW_DEFAULT_ACCOUNT("withdrawdefaultaccount","mobile/index.php?act=app_member_center&op=account_default"),
    MY_ACCOUNT_LIST("myaccountlist","mobile/index.php?act=app_member_center&op=account_list"),
    ACCOUNT_TYPE_LIST("accounttypelist","mobile/index.php?act=app_member_center&op=bank_list"),
    SUBMIT_ADD_NEW_ACCOUNT("submitaddnewaccount","mobile/index.php?act=app_member_center&op=account_add"),
    SUBMIT_WITHDRAW("submitwithdraw","mobile/index.php?act=app_member_center&op=pd_cash_add"),
    ;


    /**
     * Every action shares act=app_member_center and differs only in op, for example
     * SUBMIT_WITHDRAW uses op=pd_cash_add; the service names are all lowercase and distinct.
     */
    final String mServiceName;
    final String mAction;
    MyWalletParameter(String serviceName, String action){
        mServiceName = serviceName;
        mAction = action;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getAction() {
        return mAction;
    }
}
