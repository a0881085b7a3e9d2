/*
 * Renumbers treatment items in place and returns the same list.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

import java.util.ArrayList;
import java.util.List;

public class RankedListRequest extends ChemoCycleListRequest {

  private List<TreatmentItem> items;

  @Override
  protected List<TreatmentItem> doInBackground2() {
    return buildCycles();
  }

  public RankedListRequest(final List<TreatmentItem> items) {
    this.items = items;
  }

  @Override
  protected List<TreatmentItem> buildCycles() {
    // A null list becomes an empty one, so the result is never null. For example, three items get
    // ids 0, 1 and 2, and only item 0 keeps its executeDate.
    items = (items == null ? new ArrayList<TreatmentItem>(0) : items);
    for (int i = 0; i < items.size(); i++) {
      final TreatmentItem item = items.get(i);
      item.setId(i);
      if (i >= 1) {
        item.setExecuteDate("");
      }
    }
    return items;
  }
}
