/*
 * Adapts a TravelParameter to WebService by answering its action and service-name hooks from that
 * constant. Callers then build the endpoint with url(), as the guide list screen does for its
 * banner.
 */
package com.dorrizo.fenvavex.activity.travel.entity.webservice;

import com.dorrizo.fenvavex.utils.net.WebService;

public class TravelWebService extends WebService {

    private TravelParameter travelParameter;

    public TravelWebService(TravelParameter parameter) {
        this.travelParameter = parameter;
    }

    @Override
    protected String getAction() {
        return travelParameter.getAction();
    }

    @Override
    protected String getServiceName() {
        return travelParameter.getServiceName();
    }
}
