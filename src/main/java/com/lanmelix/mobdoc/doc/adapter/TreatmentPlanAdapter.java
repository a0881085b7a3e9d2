/*
 * Shows treatment-plan TaskItem rows from a DataTracingPatientListRequest, each with a name and
 * type icon, a progress text colored around its slash, and a state label. The constructor passes
 * the empty-list tip and button listener to LoadingListAdapter, prepares one shared icon per task
 * type, then calls load(), so loading starts as soon as the adapter is built. bindPlan reuses the
 * shared icons on every row.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TaskItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DataTracingPatientListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

public class TreatmentPlanAdapter extends LoadingListAdapter {
  /**
   * One drawable per task type, shared by all rows; each must have bounds before it is given to
   * setCompoundDrawables.
   */
  private Drawable chemotherapyIcon;
  /**
   * Field initializers run after the super constructor returns, so getContext() here reads the
   * context the base class already holds.
   */
  private Drawable radiotherapyIcon = ContextCompat.getDrawable(getContext()
          , R.drawable.radiotherapy_plan_icon);
  private Drawable followIcon;
  private Drawable operationIcon;
  private Drawable customIcon;

  @Override
  protected void bindView(Object holder, int position, View itemView, ViewGroup parent
          , Object dataItem)
  {
    bindPlan((PlanHolder) holder, position, itemView, parent, (TaskItem) dataItem);
  }

  @Override
  protected Object createHolder(View view) {
    return findHolderViews(view);
  }

  public TreatmentPlanAdapter(ViewGroup initLoadable, DataTracingPatientListRequest request
          , AbsListView listView, InitLoadHolder.OnButtonClickListener buttonListener)
  {
    // Builds the adapter with no count listener.
    this(initLoadable, request, listView, null, buttonListener);
  }

  public TreatmentPlanAdapter(ViewGroup initLoadable, DataTracingPatientListRequest request
          , AbsListView listView, IntListener countListener
          , InitLoadHolder.OnButtonClickListener buttonListener)
  {
    // initLoadable is read here for its context, so this constructor needs a non-null container.
    super(initLoadable, request, listView, countListener
            , initLoadable.getContext().getString(R.string.tip_of_add_treatment_plan)
            , buttonListener);
    // setCompoundDrawables uses bounds as given, so each icon is sized to its minimum width and
    // height, or it would draw at zero size.
    radiotherapyIcon.setBounds(0, 0, radiotherapyIcon.getMinimumWidth()
            , radiotherapyIcon.getMinimumHeight());
    chemotherapyIcon = ContextCompat.getDrawable(getContext(), R.drawable.chemotherapy_plan_icon);
    chemotherapyIcon.setBounds(0, 0, chemotherapyIcon.getMinimumWidth()
            , chemotherapyIcon.getMinimumHeight());
    followIcon = ContextCompat.getDrawable(getContext(), R.drawable.data_track_icon_follow);
    followIcon.setBounds(0, 0, followIcon.getMinimumWidth(), followIcon.getMinimumHeight());
    operationIcon = ContextCompat.getDrawable(getContext(), R.drawable.data_track_icon_operation);
    operationIcon.setBounds(0, 0, operationIcon.getMinimumWidth(), operationIcon.getMinimumHeight());
    customIcon = ContextCompat.getDrawable(getContext(), R.drawable.custom_plan_icon);
    customIcon.setBounds(0, 0, customIcon.getMinimumWidth(), customIcon.getMinimumHeight());
    // load() is called only after every icon is prepared.
    load();
  }

  @Override
  protected View createItemView(Context context) {
    return LayoutInflater.from(context).inflate(R.layout.patient_plan_item, null);
  }

  protected PlanHolder findHolderViews(View view) {
    PlanHolder holder = new PlanHolder();
    holder.nameView = (TextView) view.findViewById(R.id.name_id);
    holder.stateView = (TextView) view.findViewById(R.id.common_state_id);
    holder.progressView = (TextView) view.findViewById(R.id.treat_progress_id);
    return holder;
  }

  protected void bindPlan(PlanHolder holder, int position, View convertView, ViewGroup parent
          , TaskItem taskItem)
  {
    holder.nameView.setText(taskItem.getName()== null
            ? "" : taskItem.getName());

    // Types 1 to 5 map to chemotherapy, radiotherapy, follow-up, operation and custom icons; any
    // other type gives null, which clears the left icon on a reused row.
    Drawable drawable = taskItem.getType() == 1 ? chemotherapyIcon
            : taskItem.getType() == 2 ? radiotherapyIcon
            : taskItem.getType() == 3 ? followIcon
            : taskItem.getType() == 4 ? operationIcon
            : taskItem.getType() == 5 ? customIcon : null;
    holder.nameView.setCompoundDrawables(drawable, null, null, null);

    String progress = taskItem.getProgress() == null
            ? "" : taskItem.getProgress();
    // the part before "/" is highlighted, the rest is grayed
    int endIndex = progress.indexOf("/");
    // For "3/10", endIndex is 1: "3" takes the main color and "/10" the gray color. A progress
    // without a slash, or an empty one, is set as plain text.
    if (endIndex > -1) {
      Spannable spannable = new SpannableString(progress);
      spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_color)), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_gray_color_prefix)), endIndex, progress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.progressView.setText(spannable);
    } else {
      holder.progressView.setText(progress);
    }

    // States 1 to 4 set both the label text and its color: new, doing, done and replace.
    switch (taskItem.getState()) {
      case 1:
        holder.stateView.setText(R.string.state_new);
        holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color));
        break;
      case 2:
        holder.stateView.setText(R.string.state_doing);
        holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.plan_state_new));
        break;
      case 3:
        holder.stateView.setText(R.string.state_done);
        holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
        break;
      case 4:
        holder.stateView.setText(R.string.state_replace);
        holder.stateView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_gray_color_prefix));
        break;
    }
  }

  /**
   * Caches the name, state and progress views found in one plan row.
   */
  static class PlanHolder {
    TextView nameView;
    TextView stateView;
    TextView progressView;
  }
}
