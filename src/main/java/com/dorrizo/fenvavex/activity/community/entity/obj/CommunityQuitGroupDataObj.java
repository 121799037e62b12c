/*
 * Holds the result of quitting a group: a success flag and an error value.
 */
package com.dorrizo.fenvavex.activity.community.entity.obj;

public class CommunityQuitGroupDataObj {
    public String success;
    public String error;
}
