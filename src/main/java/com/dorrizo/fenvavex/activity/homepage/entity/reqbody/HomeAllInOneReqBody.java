/*
 * Request body for the home payload call; it declares no fields.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.reqbody;

public class HomeAllInOneReqBody {

}
