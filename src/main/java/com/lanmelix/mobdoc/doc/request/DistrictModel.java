/*
 * Area request for one city, forwarding the city id unchanged.
 */
package com.lanmelix.mobdoc.doc.request;

/**
 * area/get
 * 城市下的区县列表
 */
public class DistrictModel extends AreaRequest {

    public DistrictModel(int cityId) {
        super(cityId);
    }
}
