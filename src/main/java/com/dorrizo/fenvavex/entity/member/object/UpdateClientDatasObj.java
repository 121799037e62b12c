/*
 * Serializable version-check payload, carried in UpdateClientResBody.datas, holding a version
 * string and a URL.
 */
package com.dorrizo.fenvavex.entity.member.object;

import java.io.Serializable;

public class UpdateClientDatasObj implements Serializable {
    public String version;
    public String url;
}
