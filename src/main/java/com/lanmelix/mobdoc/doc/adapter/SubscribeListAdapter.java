/*
 * Shows appointments from an ApprovalPatientListRequest as rows with an avatar and a name,
 * inflated from patient_subscribe_item by the loading base adapter. When a container is given, an
 * AdpLoadHolder is attached that shows an empty-list text and a button wired to the caller's
 * listener. Each incoming list is sorted before it reaches the base class's replaceItems, so rows
 * always appear in sorted order.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Appointment;
import com.lanmelix.mobdoc.doc.request.ApprovalPatientListRequest;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubscribeListAdapter extends LoadingListAdapter {
  @Override
  protected void bindView(Object holder, int position, View itemView, ViewGroup parent
          , Object dataItem)
  {
    bindSubscription((SubscribeHolder) holder, position, itemView, parent, (Appointment) dataItem);
  }

  @Override
  protected Object createHolder(View view) {
    return findHolderViews(view);
  }

  public SubscribeListAdapter(ViewGroup initLoadable, ApprovalPatientListRequest request
          , AbsListView listView, InitLoadHolder.OnButtonClickListener buttonListener) {
    // The base gets null for the container, count listener and tip; the load holder is built here
    // instead, when a container exists.
    super(null, request, listView, null, null);
    // With a null container no load holder is set, so no empty-list text or button appears.
    if (initLoadable != null) {
      AdpLoadHolder loadHolder = new AdpLoadHolder<>(request, initLoadable
              , initLoadable.getContext().getString(R.string.no_subscribe), buttonListener);
      // Sets the button text to the add-in-hospital string, using the same listener passed to the
      // holder.
      loadHolder.setButton(AppManager.getInstance().getString(R.string.go_to_add_in_hospital), buttonListener);
      setLoadHolder(loadHolder);
    }
  }

  @Override
  protected View createItemView(Context context) {
    return LayoutInflater.from(context).inflate(R.layout.patient_subscribe_item, null);
  }

  /**
   * Finds the row's views once, so binding can reuse them when the row view is recycled.
   */
  protected SubscribeHolder findHolderViews(View view) {
    SubscribeHolder holder = new SubscribeHolder();
    holder.avatarView = (ImageView) view.findViewById(R.id.avatar_id);
    holder.nameView = (TextView) view.findViewById(R.id.name_id);
    holder.stateView = (TextView) view.findViewById(R.id.subscribe_state_id);
    return holder;
  }

  protected void bindSubscription(SubscribeHolder holder, int position, View convertView
          , ViewGroup parent, Appointment dataItem)
  {
    ImageLoader.getInstance().displayImage(dataItem.getAvatar(), holder.avatarView);
    holder.nameView.setText(dataItem.getName());
    ImageLoader.getInstance().displayImage(dataItem.getAvatar(), holder.avatarView, AppManager.getDefaultImageOptions());
  }

  @Override
  public void replaceItems(List appointments) {
    // status 1 first, the rest by time, newest first
    Collections.sort(appointments, new Comparator<Appointment>() {
      @Override
      public int compare(Appointment lhs, Appointment rhs) {
        // Worked cases: lhs status 1 and rhs status 2 gives -1, so lhs first; both status 1 gives
        // 0; statuses 2 and 3 with lhs time earlier than rhs time give a positive value, so the
        // later rhs comes first.
        return lhs.getStatus() == 1 ? (rhs.getStatus() == 1 ? 0 : -1) : rhs.getStatus() == 1 ? 1 : rhs.getTime().compareTo(lhs.getTime());
      }
    });

    super.replaceItems(appointments);
  }

  static class SubscribeHolder {
    ImageView avatarView;
    TextView nameView;
    TextView stateView;
  }
}
