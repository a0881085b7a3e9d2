/*
 * Edits a list of TreatmentItem periods. Each row shows an editable title, a date or gap label, a
 * delete control and a summary of attached content. Row controls carry their item as a tag, and
 * onClick opens a delete confirmation, a date picker or a period chooser. Those dialogs call back
 * into onConfirm, onDateSet or onPeriodChosen, which change the item and redraw. addItem appends a
 * period copied from the last one, removeItem deletes one and renumbers the titles, and the set*
 * methods attach content lists to the item with a given id.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.OptionalDrug;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelTreatItemFragment;
import com.lanmelix.mobdoc.doc.fragment.LastTimeFragment;
import com.lanmelix.mobdoc.doc.holder.TreatTplHolder;
import com.lanmelix.mobdoc.doc.request.BaseListRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.CallBackEditText;
import com.lanmelix.mobdoc.doc.widget.DatePickerDialog2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class TreatItemAdapter extends AbsListRequestAdapter implements View.OnClickListener,
        BaseChoiceDialog.ConfirmListener<TreatmentItem>, LastTimeFragment.PeriodChoiceListener,
        DatePickerDialog2.OnDateSetListener2<TreatmentItem> {

    /**
     * Treatment type from the constructor or setType; protected so subclasses can read it.
     */
    protected int                   type;
    /** 宿主Activity */
    protected FragmentActivity      activity;
    /** 删除图标 */
    protected Drawable              deleteIcon;
    /** 右箭头图标 */
    protected Drawable              forwardIcon;
    /**
     * Receives taps on the summary line; while it is null those taps are ignored.
     */
    private ContentClickListener    listener;

    public TreatItemAdapter(int treatType, FragmentActivity activity,
                            AbsListView listView, BaseListRequest request) {

        // Same as the full constructor with no IntListener.
        this(treatType, activity, listView, request, null);
    }

    public TreatItemAdapter(int treatType, FragmentActivity activity,
                            AbsListView listView, BaseListRequest request, IntListener listener) {

        super(listView, request, listener);

        this.activity = activity;
        this.type = treatType;

        deleteIcon = ContextCompat.getDrawable(activity, R.drawable.delete_icon_selector);
        // setCompoundDrawables needs bounds, so each icon is sized once here and shared by all
        // rows.
        deleteIcon.setBounds(0, 0, deleteIcon.getMinimumWidth(), deleteIcon.getMinimumHeight());

        forwardIcon = ContextCompat.getDrawable(activity, R.drawable.forward_icon);
        forwardIcon.setBounds(0, 0, forwardIcon.getMinimumWidth(), forwardIcon.getMinimumHeight());
    }


    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.treatment_schedule_item_layout2, null);
    }

    @Override
    protected Object createHolder(View convertView) {
        // Delegates so that subclasses can override createHolder2 with the typed TreatTplHolder.
        return createHolder2(convertView);
    }

    protected TreatTplHolder createHolder2(View convertView) {
        TreatTplHolder treatTplHolder = new TreatTplHolder();
        treatTplHolder.container = (ViewGroup) convertView.findViewById(R.id.common_header_id);
        ((TextView) treatTplHolder.container.findViewById(R.id.common_left_id)).setCompoundDrawables(deleteIcon, null, null, null);
        CallBackEditText callBackEditText = (CallBackEditText) treatTplHolder.container.findViewById(R.id.common_middle_id);
        callBackEditText.setGravity(Gravity.LEFT);
        // Input in the title field is cut off at 20 characters.
        callBackEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)    // 输入不能超过20个字
        });
        ((TextView) treatTplHolder.container.findViewById(R.id.common_middle_id)).setTextColor(
                ContextCompat.getColor(activity, R.color.common_text_color));

        // Listeners are set once per row view; which item a tap refers to comes from the tags
        // written in bindHolder.
        treatTplHolder.container.findViewById(R.id.common_left_id).setOnClickListener(this);
        treatTplHolder.container.findViewById(R.id.common_right_id).setOnClickListener(this);

        treatTplHolder.titleView = (TextView) convertView.findViewById(R.id.content_id);
        treatTplHolder.titleView.setOnClickListener(this);

        return treatTplHolder;
    }


    @Override
    protected void bindView(Object h, int position, View convertView, ViewGroup parent, Object o) {
        bindHolder((TreatTplHolder) h, position, convertView, parent, (TreatmentItem) o);
    }


    protected void bindHolder(TreatTplHolder treatTplHolder, int position, View convertView, ViewGroup parent, TreatmentItem item) {
        ((TextView) treatTplHolder.container.findViewById(R.id.common_middle_id)).setText(item.getTitle() == null ? "" : item.getTitle());
        treatTplHolder.container.findViewById(R.id.common_middle_id).setTag(item);
        boolean isFirst = position > 0;   // 首个项不允许删除
        TextView dateView = (TextView) treatTplHolder.container.findViewById(R.id.common_right_id);
        // Label priority: the execute date if set, else the gap text, else a prompt to enter a
        // time.
        dateView.setText(TextUtils.isEmpty(item.getExecuteDate()) ?
                (TextUtils.isEmpty(item.getItemGapTime()) ? getContext().getString(R.string.require_time_input) : item.getItemGapTime()) :
                item.getExecuteDate());
        dateView.setTag(item);
        dateView.setCompoundDrawables(null, null, forwardIcon, null);
        // Visible only for rows after position 0 whose status is -999, the status addItem gives
        // new periods, so the first row never shows delete.
        treatTplHolder.container.findViewById(R.id.common_left_id).setVisibility(isFirst && item.getStatus() == -999 ?
                View.VISIBLE : View.GONE);
        treatTplHolder.container.findViewById(R.id.common_left_id).setTag(item);
        treatTplHolder.titleView.setTag(item);
        bindContent(treatTplHolder.titleView, item);
    }


    @Override
    public void onClick(View v) {
        // Any RuntimeException thrown while handling a click, such as a failed tag cast, is logged
        // and does not propagate.
        try {
            switch (v.getId()) {
                case R.id.common_left_id:   // 删除按钮点击事件
                    TreatmentItem item = (TreatmentItem) v.getTag();
                    if (null != item) {
                        DelTreatItemFragment fragment = new DelTreatItemFragment();
                        fragment.setOnConfirmListener(this);
                        fragment.show2(activity.getSupportFragmentManager(), "delete", item);
                    }
                    break;
                case R.id.common_right_id:  // 日期按钮点击事件
                    TreatmentItem item1 = (TreatmentItem) v.getTag();   // 获取条目
                    if (null != item1) {
                        String date = item1.getExecuteDate() == null ? "" : item1.getExecuteDate();
                        String gap = item1.getItemGapTime() == null ? "" : item1.getItemGapTime();
                        if (!TextUtils.isEmpty(date)) {
                            // A date in the year年month月day日 shape that this adapter writes opens
                            // the picker on that day; text that does not match opens nothing.
                            Matcher matcher = Pattern.compile("(\\d{1,4})年(\\d{1,2})月(\\d{1,2})日").matcher(date);
                            if (matcher.find()) {
                                String yearString = matcher.group(1);
                                String monthString = matcher.group(2);
                                String dayString = matcher.group(3);
                                // DatePicker months count from 0, so a parsed month of 03 becomes
                                // 2.
                                DatePickerDialog2<TreatmentItem> dialog = new DatePickerDialog2<>(getContext(), DatePickerDialog.THEME_HOLO_LIGHT,
                                        Integer.parseInt(yearString), Integer.parseInt(monthString) - 1, Integer.parseInt(dayString), TreatItemAdapter.this);
                                dialog.setItem(item1);
                                dialog.display();
                            }
                        } else if (!TextUtils.isEmpty(gap)) {
                            // With no date but a gap text, the gap is edited through the period
                            // chooser instead.
                            LastTimeFragment fragment = new LastTimeFragment();
                            fragment.setListener(this);
                            fragment.show(activity.getSupportFragmentManager(), item1);
                        } else {
                            // With neither a date nor a gap set, the picker opens on today.
                            Calendar calendar = Calendar.getInstance();
                            DatePickerDialog2<TreatmentItem> dialog = new DatePickerDialog2<>(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
                            dialog.setItem(item1);
                            dialog.display();
                        }
                    }
                    break;
                case R.id.content_id:   // 内容被点击了
                    TreatmentItem item2 = (TreatmentItem) v.getTag();
                    // A content tap needs both a tagged item and a listener.
                    if (null != item2 && null != listener) {
                        listener.onContentClick(item2);
                    }
                    break;
            }
        } catch (RuntimeException e) {
            LogUtil.log(String.format("add treat adapter onclick RuntimeException : %s", e.getMessage()));
        }
    }

    /**
     * 确认删除后移除该条目
     */
    @Override
    public void onConfirm(TreatmentItem item) {
        // Confirmation callback registered on the delete dialog in onClick.
        removeItem(item);
    }

    /**
     * The chosen number is shown plus one, so number 2 reads 距离上次3 followed by the unit text from
     * TreatFormat. The execute date is not cleared, so a row that has one keeps showing the date.
     */
    @Override
    public void onPeriodChosen(int number, int unit, TreatmentItem item) {
        // 设置间隔日期
        item.setItemGapTime(String.format("距离上次%1$d%2$s", number + 1, TreatFormat.toUnitText(unit)));
        this.notifyDataSetChanged();
    }


	@Override
    protected void setupListView() {

    }

    public void setListener(ContentClickListener listener) {
        this.listener = listener;
    }

    public void setCheckItems(int id, List<CheckItem> check) {
        // A negative id or null list is ignored. Otherwise the first item with that id takes the
        // list, and the adapter redraws even when no item matched.
        if (id < 0 || null == check) {
            return ;
        }

        List<TreatmentItem> list = getItems();
        for (TreatmentItem i : list) {
            if (id == i.getId()) {
                i.setChecking(check);
                break;
            }
        }

        notifyDataSetChanged();
    }

    public void setSubItems(int id, List<TreatmentPeriod> subItem) {
        // Same lookup as setCheckItems, storing the list through setEducation.
        if (id < 0 || null == subItem) {
            return;
        }

        List<TreatmentItem> list = getItems();
        for (TreatmentItem i : list) {
            if (id == i.getId()) {
                i.setEducation(subItem);
                break;
            }
        }

        notifyDataSetChanged();
    }

    public void setRelatedItems(int id, List<Medicine> medicines) {
        // Same lookup as setCheckItems, storing the medicines through setExam.
        if (id < 0 || null == medicines) {
            return ;
        }

        List<TreatmentItem> list = getItems();
        for (TreatmentItem i : list) {
            if (id == i.getId()) {
                i.setExam(medicines);
                break;
            }
        }

        notifyDataSetChanged();
    }

    public void setOptionalDrugs(int id, List<OptionalDrug> drugs) {
        // Same lookup as setCheckItems, storing the list through setDrugs.
        if (id < 0 || null == drugs) {
            return;
        }

        List<TreatmentItem> list = getItems();
        for (TreatmentItem i : list) {
            if (id == i.getId()) {
                i.setDrugs(drugs);
                break;
            }
        }

        notifyDataSetChanged();
    }

    public void addItem() {
        int count = getCount();
        // New ids follow the last row's id, not the count: rows with ids 0 and 4 give the new row
        // id 5, and an empty list starts at 0.
        int id = count < 1 ? 0 : ((TreatmentItem) getItem(count - 1)).getId() + 1;
        // Only the first period gets today's date; later ones start with no date and rely on the
        // gap text.
        String date = count < 1 ? String.format("%tY年%<tm月%<td日", System.currentTimeMillis()) : "";
        // The number in the title counts rows, so a fourth row is titled 第4周期化疗; removeItem keeps
        // these numbers in step.
        String title = String.format("第%d周期化疗", count + 1);
        TreatmentItem lastItem = count > 0 ? (TreatmentItem) getItem(count - 1) : null;
        // The gap repeats the last row's gap, or a default string when the last row has no gap
        // text.
        String timeGap = null == lastItem ? "" : (TextUtils.isEmpty(lastItem.getItemGapTime()) ?
                AppManager.initImageLoader().getString(R.string.to_last_time_for_3_weeks) : lastItem.getItemGapTime());
        // Booking is on for the first period and otherwise copies the last row's setting.
        boolean book = null == lastItem || lastItem.isBookDoctor();
        // Each content list is copied into a new list, so adding or removing entries on the new
        // period leaves the last row's lists alone, though the entries themselves are shared.
        List<CheckItem> checkItemList = null == lastItem ? new ArrayList<CheckItem>(0) : new ArrayList<>(lastItem.getChecking());
        List<Medicine>  medicineList  = null == lastItem ? new ArrayList<Medicine>(0)  : new ArrayList<>(lastItem.getExam());
        List<TreatmentPeriod> periodList  = null == lastItem ? new ArrayList<TreatmentPeriod>(0) : new ArrayList<>(lastItem.getEducation());
        List<OptionalDrug> drugList = null == lastItem ? new ArrayList<OptionalDrug>(0) : new ArrayList<>(lastItem.getDrugs());

        // Status -999 lets bindHolder show the delete control, except at position 0.
        TreatmentItem item = new TreatmentItem(id, title, date, timeGap, true, book,
                -999, checkItemList, medicineList, periodList, drugList);

        // Appends straight to the adapter's item list.
        getItems().add(item);

        notifyDataSetChanged();
    }

    public void removeItem(TreatmentItem item) {
        if (null != item) {
            List<TreatmentItem> list = getItems();
            // indexOf uses TreatmentItem equality; -1 skips the date hand-over below.
            int index = list.indexOf(item);
            if (index > -1) {   // 条目在集合中
                String date = item.getExecuteDate() == null ? "" : item.getExecuteDate();    // 获取节点时间
                boolean isNotTail = index < (list.size() - 1);  // 是否被删除的不是尾条目

                // 如果要删除的节点为日期模式且被删除的节点不是最后一个节点
                if ((date.matches("(\\d{1,4})年(\\d{1,2})月(\\d{1,2})日")) && isNotTail) {
                    // 获取删除的条目的下一个条目并重置它的日期格式为普通模式
                    TreatmentItem temp = (TreatmentItem) getItem(index + 1);
                    // Example: deleting the dated first row of three makes the old second row
                    // dated today and clears its gap.
                    if (temp != null) {
                        temp.setExecuteDate(String.format("%tY年%<tm月%<td日", System.currentTimeMillis()));
                        temp.setItemGapTime("");
                    }
                }
            }

            // Runs after the hand-over, which needed the item's index while it was still in the
            // list.
            list.remove(item);

            for (int i = 0; i < list.size(); i++) {
                TreatmentItem o = list.get(i);
                String title = o.getTitle();
                // Titles are renumbered from their new positions, keeping an optional 次. After
                // deleting the second of 第1, 第2 and 第3周期化疗, the last becomes 第2周期化疗. Titles edited
                // into any other form are left alone.
                if (title != null && title.matches("(第)\\d+(次?周期化疗)")) {  // 更新条目的 title
                    o.setTitle(title.replaceAll("(第)\\d+(次?周期化疗)", String.format("$1%d$2", i + 1)));
                }
            }

            // Hook for subclasses, called after the list changes and before the redraw.
            onItemRemoved(item);

            this.notifyDataSetChanged();
        }
    }


    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day, TreatmentItem item) {
        // A callback while the picker is not shown leaves the item unchanged.
        if (datePicker.isShown()) {
            Calendar calendar = Calendar.getInstance();
            // The picker's month is already zero-based, which Calendar.set expects. The stored
            // text uses the same year年month月day日 shape that onClick parses.
            calendar.set(year, month, day);
            item.setExecuteDate(String.format("%tY年%<tm月%<td日", calendar));
            notifyDataSetChanged();
        }
    }

    protected void onItemRemoved(TreatmentItem item) {}

    protected void bindContent(TextView textView, TreatmentItem item) {
        String content = buildSummary(item);
        // An empty summary shows a grey prompt to add content; otherwise the summary is shown in
        // the main colour.
        textView.setText(content.isEmpty() ? getContext().getString(R.string.go_ahead_add_content) : content);
        textView.setTextColor(ContextCompat.getColor(getContext(),
                content.isEmpty() ? R.color.common_gray_color_prefix : R.color.main_color));
    }

    /**
     * Joins up to three labels, for non-empty drug, exam and education lists, in that order and
     * separated by '，'.
     */
    public String buildSummary(TreatmentItem item) {
        boolean hasDrug    = item.getDrugs() != null && !item.getDrugs().isEmpty();     // 是否聚合了药品
        boolean hasMedical = item.getExam() != null && !item.getExam().isEmpty();
        boolean hasEdu     = item.getEducation() != null && !item.getEducation().isEmpty();      // 是否聚合了宣教

        String s = String.format("%1$s%2$s%3$s",
                hasDrug ? getContext().getString(R.string.pharmacy_plan).concat("，") : "",
                hasMedical ? getContext().getString(R.string.questionnaire_survey_text).concat("，") : "",
                hasEdu ? getContext().getString(R.string.common_education) : "");
        // The first two labels end in '，', so a missing education label leaves a trailing one. The
        // greedy pattern keeps everything before the last '，', turning 'A，B，' into 'A，B'.
        return s.endsWith("，") ? s.replaceAll("(.+)，", "$1") : s;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Receives taps on a row's content summary.
     */
    public interface ContentClickListener {
        void onContentClick(TreatmentItem item);
    }
 }
