/*
 * Edits a list of radiotherapy preparation notes in place. Each row binds one PrepareNote and
 * writes typed names straight back into it. Date and education taps go to a PreparationListener,
 * while deletes are handled here. Row views carry the bound note in their tags, which is how the
 * shared text watcher and click handler find the current data on reused rows. The request given to
 * the constructor is only stored for getRequest; items come in through setItems, addItem and
 * updateItemList.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.request.ItemListRequest;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 放疗的准备事项列表：每行有名称输入、执行日期、宣教内容和删除按钮。
 */
public class PreparationAdapter extends BaseListAdapter<PrepareNote, PreparationAdapter.PreparationHolder>
        implements View.OnClickListener {

    /**
     * 未设置日期的标记值（与 PrepareNote 相同）
     */
    protected static final long EMPTY_DATE = -1234567891286413312L;

    public interface PreparationListener {
        void onEducationClick(PrepareNote note);

        void onTimeClick(PrepareNote note);

        /**
         * currentCount is the row count after the removal.
         */
        void onItemRemoved(PrepareNote item, int currentCount);
    }

    public static class PreparationHolder {
        public EditText editText;
        public View timeView;
        public TextView timeTextView;
        public View educationView;
        public TextView contentView;
        public View deleteView;
    }

    private PreparationListener listener;
    private ItemListRequest listRequest;

    public PreparationAdapter(FragmentActivity activity, AbsListView listView, ItemListRequest listRequest) {
        super(activity, null);
        // The list view passed in must be a ListView, since it is cast to attach this adapter; no
        // IntListener is given to the base adapter.
        this.listRequest = listRequest;
        ((ListView) listView).setAdapter(this);
    }

    public void setListener(PreparationListener listener) {
        this.listener = listener;
    }

    public ItemListRequest getRequest() {
        return listRequest;
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.preparation_item_layout, null);
    }

    @Override
    protected PreparationHolder createHolder(View convertView) {
        final PreparationHolder holder = new PreparationHolder();
        holder.editText = (EditText) convertView.findViewById(R.id.common_edit_text_id);
        holder.timeView = convertView.findViewById(R.id.time_id);
        holder.timeTextView = (TextView) convertView.findViewById(R.id.common_right_id);
        holder.educationView = convertView.findViewById(R.id.common_content_id);
        holder.contentView = (TextView) convertView.findViewById(R.id.content_id);
        holder.deleteView = convertView.findViewById(R.id.common_delete_id);
        // The adapter is the single click listener for all rows; onClick tells the targets apart
        // by view id.
        holder.timeView.setOnClickListener(this);
        holder.educationView.setOnClickListener(this);
        holder.deleteView.setOnClickListener(this);
        // 名称随输入写回当前行的数据（行复用时 tag 会换成新的数据）
        holder.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tag is read when the text changes, so the text goes to whichever note the
                // row is bound to now; a null or foreign tag drops the edit.
                Object note = holder.editText.getTag();
                if (note instanceof PrepareNote) {
                    ((PrepareNote) note).setName(s.toString());
                }
            }
        });
        return holder;
    }

    @Override
    protected void bindView(PreparationHolder holder, int position, View convertView, ViewGroup parent, PrepareNote data) {
        // Clearing the tag first makes the watcher ignore the setText below, which would otherwise
        // write the new note's name into the row's previous note.
        holder.editText.setTag(null);
        holder.editText.setText(data.getName() == null ? "" : data.getName());
        holder.editText.setTag(data);

        // Each clickable cell gets the same note as its tag, for onClick to read.
        holder.timeView.setTag(data);
        holder.timeTextView.setText(formatDate(data.getExecuteDate()));

        holder.educationView.setTag(data);
        holder.contentView.setText(joinEducations(data.getEducations()));

        holder.deleteView.setTag(data);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof PrepareNote)) {
            return;
        }
        PrepareNote note = (PrepareNote) tag;
        switch (v.getId()) {
            case R.id.time_id:
                if (listener != null) {
                    listener.onTimeClick(note);
                }
                break;
            case R.id.common_content_id:
                if (listener != null) {
                    listener.onEducationClick(note);
                }
                break;
            case R.id.common_delete_id:
                // The row is removed whether or not a listener is set; with three rows, the
                // listener then sees a count of two.
                removeItem(note);
                if (listener != null) {
                    listener.onItemRemoved(note, getCount());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 一条空白的准备事项（无名称、未设日期、无宣教）
     */
    public PrepareNote createItem() {
        // The EMPTY_DATE marker makes the row show the require-time prompt, and isTimeAvailable
        // skips it.
        return new PrepareNote("", EMPTY_DATE, new ArrayList<TreatmentPeriod>(0));
    }

    /**
     * 末尾加一条空白事项
     */
    public void addItem() {
        addItem(createItem());
    }

    public void setItems(List<PrepareNote> items) {
        // A null list is swapped for an empty one before the rows are replaced.
        replaceItems(items == null ? new ArrayList<PrepareNote>(0) : items);
    }

    /**
     * 给第 index 行换上选中的宣教
     */
    public void updateItemList(int index, List<TreatmentPeriod> educations) {
        // An out-of-range index is ignored silently, with no refresh.
        if (index < 0 || index >= getCount()) {
            return;
        }
        getItem(index).setEducations(educations);
        notifyDataSetChanged();
    }

    /**
     * 放疗开始日期不能早于任何已设定的准备日期
     */
    public boolean isTimeAvailable(long startTime) {
        for (PrepareNote note : getItems()) {
            // Notes carrying the unset marker are skipped. The first set date for which
            // DateUtils.daysBetween(date, startTime) is negative gives false, and an empty list
            // gives true.
            if (note.getExecuteDate() != EMPTY_DATE && DateUtils.daysBetween(note.getExecuteDate(), startTime) < 0) {
                return false;
            }
        }
        return true;
    }

    protected String formatDate(long time) {
        // Equality with the marker is the only unset check; any other value, zero included, is
        // formatted as a date.
        if (time == EMPTY_DATE) {
            return getContext().getString(R.string.require_time_input);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // %< reuses the one calendar argument, and tm and td pad to two digits, so month 3 day 5
        // prints as 03月05日.
        return String.format(Locale.CHINA, "%tY年%<tm月%<td日", calendar);
    }

    protected String joinEducations(List<TreatmentPeriod> educations) {
        if (educations == null || educations.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (TreatmentPeriod education : educations) {
            // A full-width comma goes before every name but the first, so the names A, B and C
            // join as A，B，C.
            if (builder.length() > 0) {
                builder.append("，");
            }
            builder.append(education.getName());
        }
        return builder.toString();
    }
}
