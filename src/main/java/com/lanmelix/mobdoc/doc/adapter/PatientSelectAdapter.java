/*
 * Shows patient groups and their patients in an ExpandableListView as a multi-select list, with
 * the selection flags stored on the PatientGroup and Patient beans themselves. The constructor
 * makes the adapter the LocalCqListRequest's listener and the list's click listener and adapter.
 * requestData runs the request, and onResult2 replaces the groups and expands every one. Group
 * clicks toggle a whole group, child clicks toggle one patient, and getSelectedChildren reads the
 * patient flags back. The create, find and bind hooks build and fill rows for the base grouped
 * adapter.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ItemsHolder;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.LocalCqListRequest;
import com.lanmelix.mobdoc.doc.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PatientSelectAdapter extends BaseGroupedAdapter
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
      , ListenableRequest.Listener
{
  /**
   * Request whose result comes back through onResult2; getRequest returns it to callers.
   */
  private LocalCqListRequest selectRequest;
  /**
   * 15dp converted to pixels, used on all four sides of each group label.
   */
  private int padding;
  private DisplayImageOptions displayOptions;
  /**
   * Kept so setGroupsAndExpand can expand the groups after they are replaced.
   */
  private ExpandableListView listView;

  @Override
  protected Object createGroupHolder(View convertView) {
    return findGroupViews(convertView);
  }

  @Override
  protected void bindChildView(Object holder, int groupPosition, int childPosition, boolean hasNewGroup
          , View convertView, ViewGroup parent, Object child)
  {
    bindChildItem((ChildHolder) holder, groupPosition, childPosition, hasNewGroup
            , convertView, parent, (Patient) child);
  }

  @Override
  protected void bindGroupView(Object holder, int position, boolean isExpanded, View convertView
          , ViewGroup parent, ItemsHolder group)
  {
    bindGroupItem((GroupHolder) holder, position, isExpanded, convertView, parent
            , (PatientGroup) group);
  }

  @Override
  protected Object createChildHolder(View convertView) {
    return findChildViews(convertView);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onResult2(Object data) {
    // The request hands its result here, and the cast is unchecked, so the data must be a list of
    // PatientGroup.
    setGroupsAndExpand((List<PatientGroup>) data);
  }

  /**
   * Passes null as the initial groups, so the list fills only once requestData brings a result.
   */
  public PatientSelectAdapter(ExpandableListView listView, LocalCqListRequest selectRequest) {
    this(listView, selectRequest, null);
  }

  public PatientSelectAdapter(ExpandableListView listView, LocalCqListRequest selectRequest
          , List<PatientGroup> groups)
  {
    super(listView.getContext(), groups);
    // Registering the listener first routes the request's results into onResult2 for this adapter.
    selectRequest.setListener(this);
    this.selectRequest = selectRequest;
    padding = AppManager.getInstance().dpToPx(15);
    // Clones the shared default options and sets the loading image to resource 0, which the image
    // loader treats as no placeholder.
    displayOptions = new DisplayImageOptions.Builder()
            .cloneFrom(AppManager.getDefaultImageOptions())
            .showImageOnLoading(0)
            .build();
    this.listView = listView;
    // The click listeners are set before the adapter, so every click on the list reaches the
    // toggle handlers below.
    listView.setOnGroupClickListener(this);
    listView.setOnChildClickListener(this);
    listView.setAdapter(this);
  }

  @Override
  protected View createGroupView(Context context) {
    // The transparent frame has 12dp of top padding, so each white label row is set apart by a
    // strip of list background.
    FrameLayout frameLayout = new FrameLayout(context);
    frameLayout.setBackgroundColor(Color.TRANSPARENT);
    frameLayout.setPadding(0, AppManager.getInstance().dpToPx(12), 0, 0);

    LinearLayout contentLayout = new LinearLayout(context);
    contentLayout.setOrientation(LinearLayout.HORIZONTAL);
    contentLayout.setBackgroundResource(android.R.color.white);

    TextView textView = new TextView(context);
    // With this id findGroupViews can find the label, and the child layout uses the same id for
    // its name view.
    textView.setId(R.id.name_id);
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.select_icon_selector);
    // setCompoundDrawables draws with the bounds as given, so without them the selector icon would
    // have zero size.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    textView.setCompoundDrawables(null, null, drawable, null);
    textView.setPadding(padding, padding, padding, padding);
    textView.setTextColor(ContextCompat
            .getColor(context, R.color.common_text_color));
    LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    contentLayout.addView(textView, textLp);
    frameLayout.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.MATCH_PARENT);
    return frameLayout;
  }

  protected GroupHolder findGroupViews(View convertView) {
    GroupHolder holder = new GroupHolder();
    holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
    return holder;
  }

  protected void bindGroupItem(GroupHolder holder, int position, boolean isExpanded
          , View convertView, ViewGroup parent, PatientGroup group)
  {
    holder.nameView.setText(group.getName());
    // The selected state picks which image the right-hand selector icon shows.
    holder.nameView.setSelected(group.isSelected());
  }

  @Override
  protected View createChildView(Context context) {
    return LayoutInflater.from(context).inflate(R.layout.patient_select_item, null);
  }

  protected ChildHolder findChildViews(View view) {
    ChildHolder holder = new ChildHolder();
    holder.avatarView = (RoundedImageView) view.findViewById(R.id.avatar_id);
    holder.nameView = (TextView) view.findViewById(R.id.name_id);

    // Each child holder gets its own selector drawable with bounds set, so the icon on each row
    // follows only that row's selected state.
    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.select_icon_selector);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    holder.nameView.setCompoundDrawables(null, null, drawable, null);
    return holder;
  }

  protected void bindChildItem(ChildHolder holder, int groupPosition, int childPosition
          , boolean isChildSelect, View convertView, ViewGroup parent, Patient patient)
  {
    // A null avatar becomes an empty string before it is passed to the image loader.
    ImageLoader.getInstance().displayImage(patient.getAvatar()
            == null ? "" : patient.getAvatar(), holder.avatarView, displayOptions);
    String name = patient.getName() == null ? "" : patient.getName();
    // Only relationType 1 shows the bare name; for any other value "Li" becomes "Li的亲属".
    name = patient.getRelationType() == 1 ? name : String.format("%s的亲属", name);
    holder.nameView.setText(name);

    holder.nameView.setSelected(patient.isSelected());
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    PatientGroup group = (PatientGroup) getGroupItem(groupPosition);
    // Flips the group flag, then copies the new value to every patient, so clicking a
    // half-selected group that is marked unselected selects all of its patients.
    group.setSelected(!group.isSelected());
    for (Patient child : group.getPatients()) {
      child.setSelected(group.isSelected());
    }

    notifyDataSetChanged();
    // Returning true consumes the click, so the list does not collapse or expand the group, and
    // the groups stay open as setGroupsAndExpand left them.
    return true;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition
          , int childPosition, long id)
  {
    Patient patient = (Patient) getChild(groupPosition, childPosition);
    // Only this patient is toggled; the group flag is not recomputed, so a group can still show as
    // selected while some of its patients are not.
    patient.setSelected(!patient.isSelected());
    notifyDataSetChanged();
    // Returning false lets the list carry on with its default child-click handling.
    return false;
  }

  @Override
  public void onStart2() {

  }

  public void setGroupsAndExpand(List<PatientGroup> groups) {
    // Groups are replaced before expanding, so indices 0 to size-1 exist when each one is
    // expanded.
    replaceGroups(groups);
    int size = groups.size();
    for (int i = 0; i < size; i++) {
      listView.expandGroup(i);
    }
  }

  public void requestData() {
    selectRequest.execute();
  }

  /**
   * Sets every group and patient flag to isAll, then refreshes every visible row.
   */
  public void selectAll(boolean isAll) {
    for (Object item : getGroups()) {
      PatientGroup group = (PatientGroup) item;
      group.setSelected(isAll);
      for (Patient patient : group.getPatients()) {
        patient.setSelected(isAll);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Reads only the patient flags, in group order and then child order; group flags are ignored,
   * and the result is empty if nothing is selected.
   */
  public List<Patient> getSelectedChildren() {
    List<PatientGroup> groups = getGroups();
    List<Patient> patients = new ArrayList<>();
    for (PatientGroup group : groups) {
      for (Patient child : group.getPatients()) {
        if (child.isSelected()) {
          patients.add(child);
        }
      }
    }

    return patients;
  }

  public LocalCqListRequest getRequest() {
    return selectRequest;
  }

  /**
   * Holds the label found by id in a group row, so binding avoids a new lookup.
   */
  static class GroupHolder {
    TextView nameView;
  }

  static class ChildHolder {
    RoundedImageView avatarView;
    TextView nameView;
  }
}
