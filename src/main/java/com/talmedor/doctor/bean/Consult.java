/*
 * One inquiry record, filled entirely from a JSON object in the constructor and only read through
 * getters afterwards. Every string field gets a non-null fallback, so none is null when its key is
 * absent.
 */
package com.talmedor.doctor.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 问诊单：患者、状态、时间、咨询的药品或病情，以及对应的融云群组
 */
public class Consult implements Serializable {

    /**
     * Fixed so that instances serialized earlier stay readable while the fields still match.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String inquiryId;
    private String staffId;
    private String groupId;
    private String title;
    private String patientName;
    private InquiryStatus status;
    private Date time;
    private int unreadCount;
    private ItemKind type;
    private String content;
    private String specification;
    private int drugCount;

    /**
     * Missing keys give "" or 0; an unknown status is NEW, an unknown type DRUG. The inquiry id
     * defaults to the id, and the group id to the inquiry id.
     */
    public Consult(JSONObject jsonObject) {
        this.id = jsonObject.optString("id", "");
        // The order of reads matters. id must be read before this line because it is the fallback
        // here, and inquiryId before groupId for the same reason; {"id":"a"} gives inquiryId "a"
        // and groupId "a".
        this.inquiryId = jsonObject.optString("inquiryId", id);
        this.staffId = jsonObject.optString("staffId", "");
        this.groupId = jsonObject.optString("groupId", inquiryId);
        this.title = jsonObject.optString("title", "");
        this.patientName = jsonObject.optString("patientName", "");
        // A missing key passes null to fromName.
        this.status = InquiryStatus.fromName(jsonObject.optString("status", null));
        // Time in milliseconds; a missing key gives 0, the start of 1970 UTC.
        this.time = new Date(jsonObject.optLong("time", 0));
        this.unreadCount = jsonObject.optInt("unreadCount", 0);
        this.type = ItemKind.fromName(jsonObject.optString("type", null));
        this.content = jsonObject.optString("content", "");
        this.specification = jsonObject.optString("specification", "");
        this.drugCount = jsonObject.optInt("drugCount", 0);
    }

    public String getId() {
        return id;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getPatientName() {
        return patientName;
    }

    public InquiryStatus getStatus() {
        return status;
    }

    /**
     * Same value as getStatus().
     */
    public InquiryStatus getState() {
        return status;
    }

    public Date getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ItemKind getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getSpecification() {
        return specification;
    }

    public int getDrugCount() {
        return drugCount;
    }
}
