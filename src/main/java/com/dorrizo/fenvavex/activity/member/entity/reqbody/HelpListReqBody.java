/*
 * Request body for the help list, filtered by a type string.
 */
package com.dorrizo.fenvavex.activity.member.entity.reqbody;

public class HelpListReqBody {
    public String type;
}
