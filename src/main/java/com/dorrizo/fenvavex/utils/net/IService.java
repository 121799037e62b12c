/*
 * Contract for a serializable service that supplies its request URL and a service name.
 */
package com.dorrizo.fenvavex.utils.net;

import java.io.Serializable;

public interface IService extends Serializable {

    String url();

    String serviceName();
}
