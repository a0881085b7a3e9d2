package com.lanmelix.mobdoc.doc.request;

/**
 * doctor/babaifang/get-category
 * 药品目录(分类树)
 */
public class DrugCatalogueRequest extends DrugCategoryListRequest {
}
