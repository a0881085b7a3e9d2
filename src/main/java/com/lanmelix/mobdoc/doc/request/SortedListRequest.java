/*
 * Adds a sort type and a keyword to an image upload request. It stores them and exposes them
 * through getters, while the uid, failure listener, callback and handler go to the base
 * constructor.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.UploadResult;

public class SortedListRequest extends ImageUploadRequest {

  private int sortType;

  private String keyword;

  public SortedListRequest(int sortType, String uid, String keyword, RequestContext failureListener, ResponseListener<? super UploadResult> callback, RequestTag handler) {
    super(uid, failureListener, callback, handler);
    this.sortType = sortType;
    this.keyword = keyword;
  }

  public int getSortType() {
    return sortType;
  }

  public String getKeyword() {
    return keyword;
  }
}
