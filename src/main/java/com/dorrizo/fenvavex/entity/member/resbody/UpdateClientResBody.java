/*
 * Serializable response envelope for the client-update check, pairing a code string with an
 * UpdateClientDatasObj in datas.
 */
package com.dorrizo.fenvavex.entity.member.resbody;

import com.dorrizo.fenvavex.entity.member.object.UpdateClientDatasObj;

import java.io.Serializable;

public class UpdateClientResBody implements Serializable {
    public String code;
    public UpdateClientDatasObj datas;


}
