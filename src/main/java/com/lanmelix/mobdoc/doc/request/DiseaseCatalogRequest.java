/*
 * Produces the disease catalogue locally from DefaultPresets.getTreatmentTypes, with no request
 * body or endpoint of its own.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.DefaultPresets;
import com.lanmelix.mobdoc.doc.bean.NameIdItem;

import java.util.List;

public class DiseaseCatalogRequest extends CountingListRequest {
  @Override
  protected Object doInBackground2() {
    return loadDiseaseCatalog();
  }

  protected List<NameIdItem> loadDiseaseCatalog() {
    return DefaultPresets.getTreatmentTypes();
  }
}
