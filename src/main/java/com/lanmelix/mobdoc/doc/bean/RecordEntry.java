/*
 * Medical-record folder entry holding an id, created and updated timestamps, a label, a level, a
 * hidden flag and a status. It has no setters, so all values are fixed at construction.
 */
package com.lanmelix.mobdoc.doc.bean;

/**
 * 病例夹电子病例信息项
 * 
 */
public class RecordEntry implements HasId {

    private int id, level, status;

    private long createdAt, updatedAt;

    private String label;
    private boolean hidden; // 此参数暂时无效

    /**
     * 建档默认时间戳"1970-01-01"
     */
    public RecordEntry(int id, int status) {

        // Fills in zero for both timestamps and the level, an empty label and hidden false,
        // keeping only the caller's id and status.
        this(id, 0, 0, "", 0, false, status);
    }

    @SuppressWarnings("javadoc")
    public RecordEntry(int id, long createdAt, long updatedAt, String label,
            int level, boolean hidden, int status) {
        this.id = id;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.label = label;
        this.level = level;
        this.hidden = hidden;
        this.status = status;
    }

    @Override
    public int getId() {
        return id;
    }

    @SuppressWarnings("javadoc")
    public long getCreatedAt() {
        return createdAt;
    }

    @SuppressWarnings("javadoc")
    public String getLabel() {
        return label;
    }

    @SuppressWarnings("javadoc")
    public int getLevel() {
        return level;
    }

    @SuppressWarnings("javadoc")
    public long getUpdatedAt() {
        return updatedAt;
    }

    @SuppressWarnings("javadoc")
    public int getStatus() {
        return status;
    }
}
