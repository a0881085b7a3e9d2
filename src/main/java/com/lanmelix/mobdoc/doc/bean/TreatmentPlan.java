package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

/**
 * 治疗方案
 */
public class TreatmentPlan implements Entity {

    private int id;// 方案id
    private int categoryId;// 类别id
    private String name;// 方案名称
    private int sortOrder;// 排序码
    private String description;// 方案说明
    private List<TreatmentItem> records;// 方案子项集合
    private List<CheckItem> checkItems;// 检查项列表
    /**
     * status and count are independent fields, and nothing here keeps them in step.
     */
    private int status;// 状态 0:未使用 1:用过的
    private int count;// 使用次数
    private boolean enabled;// 是否启用

    /**
     * The records and checkItems lists are stored as given, not copied. Later changes to them by
     * the caller show through the getters.
     */
    public TreatmentPlan(int id, int categoryId, String name, int sortOrder, String description, int count, List<TreatmentItem> records
            , List<CheckItem> checkItems, int status, boolean enabled) {

        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.sortOrder = sortOrder;
        this.description = description;
        this.count = count;
        this.records = records;
        this.checkItems = checkItems;
        this.status = status;
        this.enabled = enabled;
    }

    /**
     * 获取id
     *
     * @return id
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * 获取类别id
     *
     * @return 类别id
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * 获取排序码
     *
     * @return 排序码
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * 获取说明
     *
     * @return 说明
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取子项集合
     *
     * @return 子项集合
     */
    public List<TreatmentItem> getRecords() {
        // Returns the same list passed to the constructor, not a copy.
        return records;
    }

    /**
     * 获取检查项列表
     *
     * @return 检查项列表
     */
    public List<CheckItem> getCheckItems() {
        return checkItems;
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取使用次数
     *
     * @return 使用次数
     */
    public int getCount() {
        return count;
    }

    /**
     * 是否启用方案
     *
     * @return 是true 否false
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置id
     *
     * @param id id
     */
    public void setId(int id) {
        // Only id and categoryId can change after construction. The other fields stay as
        // constructed.
        this.id = id;
    }

    /**
     * 设置categoryId
     *
     * @param categoryId categoryId
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
