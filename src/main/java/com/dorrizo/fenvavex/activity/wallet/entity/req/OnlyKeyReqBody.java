/*
 * Request body that carries only a key string.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.req;

public class OnlyKeyReqBody {
    public String key;
}
