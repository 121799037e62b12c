/*
 * Declares a request body type with no fields, so its instances carry no data.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.reqbody;

public class GlobalSearchHotKeywordReqBody {
}
