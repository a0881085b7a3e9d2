package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/patient-reserve-records/list
 * 电话咨询与图文咨询的订单列表
 */
public class MobileConsultListRequest extends PatientReserveRecordListRequest {
}
