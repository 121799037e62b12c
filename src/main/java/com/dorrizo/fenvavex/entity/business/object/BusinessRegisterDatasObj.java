/*
 * Register result datas with success or error text, shaped like Result.DatasObj.
 */
package com.dorrizo.fenvavex.entity.business.object;

//datas
public class BusinessRegisterDatasObj {
    public String success;
    public String error;
}
