package com.lanmelix.mobdoc.doc.request;

/**
 * 本地保存的患者分组(通讯录页、分组管理页)
 */
public class LocalPatientGroupRequest extends LocalPatientGroupListRequest {
}
