/*
 * Binds Patient items through ArrowItemAdapter unchanged; the class only fixes the element type.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.Patient;

import java.util.List;

public class RelativeListAdapter extends ArrowItemAdapter<Patient> {
  public RelativeListAdapter(Context context, ListView listView, List<Patient> items) {
    super(context, listView, items);
  }
}
