/*
 * Reuses the time picker from SendTimeFragment to choose a period for a treatment item, then
 * reports the period and that item to a PeriodChoiceListener. show stores the item and opens the
 * picker preset from the item's gap text. The picked values come back through onTimeSelected,
 * which passes them on unchanged.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

public class LastTimeFragment extends SendTimeFragment implements SendTimeFragment.TimeListener {

  private PeriodChoiceListener listener;
  private TreatmentItem item;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The fragment is not a PeriodChoiceListener, so this call resolves to the inherited
    // setListener. That registers the fragment for its own onTimeSelected.
    setListener(this);
  }

  public void setListener(PeriodChoiceListener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    ((TextView) view.findViewById(R.id.common_title_id)).setText(getString(R.string.choose_period));
    return view;
  }

  @Override
  public void onTimeSelected(int hourOfDay, int minute) {
    if (listener != null) {
      // item is whatever show last stored, and it is null if show was never called.
      listener.onPeriodChosen(hourOfDay, minute, item);
    }
  }

  public void show(FragmentManager manager, TreatmentItem item) {
    this.item = item;
    // The picker is preset to the leading number of the gap text minus one, so a gap starting with
    // 3 passes 2.
    super.showWithTime(manager, TreatFormat.parseLeadingNumber(item.getItemGapTime()) - 1,
        TreatFormat.parseUnitFromText(item.getItemGapTime()));
  }

  public interface PeriodChoiceListener {
    void onPeriodChosen(int hour, int day, TreatmentItem item);
  }
}
