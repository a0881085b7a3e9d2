/*
 * Shows patient contacts in an expandable list: each group header gives the group name and member
 * count, and each child row gives an avatar, a name or relative label, and a remark. The
 * constructor registers the adapter as a listener of the local group request and attaches it to
 * the list view. Lists passed in through accept or onResult2 replace all groups, and refresh
 * reruns the request. A tap on a row's move control goes to the MoveListener with the current
 * groups and with the row's group index and patient, both read back from tags set while binding.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.LocalPatientGroupListRequest;
import com.lanmelix.mobdoc.doc.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class ContactAdapter extends BaseGroupedAdapter<Patient, PatientGroup, ContactAdapter.ContactHolder, ContactAdapter.ContactGroupHolder> implements View.OnClickListener, ListenableRequest.Listener<List<PatientGroup>>, DataConsumer<List<PatientGroup>> {

    /**
     * Copied from the default avatar options with the loading image resource set to 0, built once
     * and shared by every row.
     */
    private final DisplayImageOptions imageOptions;

    static class ContactGroupHolder{
        TextView nameView;
        TextView countView;
    }

    /**
     * Views of one contact row, looked up once per inflated row and reused when the row is
     * recycled.
     */
    static class ContactHolder{
        RoundedImageView avatarView;
        TextView nameView;
        TextView contentView;
        View moveView;
    }

    private LocalPatientGroupListRequest dataSource;
    private int padding;

    public ContactAdapter(ExpandableListView refreshableView, LocalPatientGroupListRequest dataSource, List<PatientGroup> groups) {
        super(refreshableView.getContext(), groups);

        // Registering as listener is how the request's results reach onResult2 and replace the
        // groups.
        dataSource.addListener(this);
        this.dataSource = dataSource;

        AppManager manager = AppManager.getInstance();
        padding = manager.dpToPx(15);

        imageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(AppManager.getDefaultAvatar())
                .showImageOnLoading(0).build();

        refreshableView.setAdapter(this);
    }

    /**
     * 子类复写此方法创建自己的groupHolder持有体。
     *
     * @param convertView GroupView
     * @return 子类自己的groupHolder
     */
    @Override
    protected ContactGroupHolder createGroupHolder(View convertView) {
        ContactGroupHolder holder = new ContactGroupHolder();

        // These ids must match the ones set on the views in createGroupView, or findViewById
        // returns null here.
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.countView = (TextView) convertView.findViewById(R.id.common_count_id);

        return holder;
    }

    /**
     * 创建联系人组布局
     *
     * @param context 上下文
     * @return 联系人组布局
     */
    @Override
    protected View createGroupView(Context context) {
        // 初始化组布局
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(android.R.color.white);

        TextView textView = new TextView(context);
        textView.setId(R.id.name_id);
        textView.setTextSize(16);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(padding, padding, padding, padding);

        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.triangle_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(padding);
        // Width 0 with weight 1 gives the name all space left after the count text, so a long name
        // is ellipsized instead of pushing the count off the row.
        layout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setId(R.id.common_count_id);
        textView.setPadding(0, padding, padding, padding);

        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.contact_group_member_count_color));

        textView.setSingleLine();
        layout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layout;
    }

    /**
     * 绑定组布局内容
     *
     * @param holder      holder持有体
     * @param groupIndex  组索引
     * @param isLastGroup 是否是最后一组
     * @param view        convertView
     * @param parent      父视图
     * @param data        组数据
     */
    @Override
    protected void bindGroupView(ContactGroupHolder holder, int groupIndex, boolean isLastGroup, View view, ViewGroup parent, PatientGroup data) {
        holder.nameView.setText(data.getName());
        // The selected state follows the flag passed in; the triangle drawable on this text is a
        // selector resource, so its image can follow that state.
        holder.nameView.setSelected(isLastGroup);

        int count = getChildrenCount(groupIndex);
        // Shows the child count in brackets, so 3 children give (3), while an empty group shows no
        // count.
        String countAsString = count > 0 ? String.format("(%d)", count) : "";
        holder.countView.setText(countAsString);
    }

    /**
     * 子类复写此方法，创建自己的子项视图
     *
     * @param context 上下文
     * @return 子项布局
     */
    @Override
    protected View createChildView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.row_contact_item, null);
    }

    /**
     * 子类复写此方法创建自己的childHolder持有体。
     *
     * @param convertView ChildView
     * @return childHolder
     */
    @Override
    protected ContactHolder createChildHolder(View convertView) {
        ContactHolder holder = new ContactHolder();

        holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.avatar_id);
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.contentView = (TextView) convertView.findViewById(R.id.content_id);
        holder.moveView = convertView.findViewById(R.id.common_move_id);
        // The listener is attached once, when the holder is made; which patient a tap refers to
        // comes from the tags refreshed in bindChildView.
        holder.moveView.setOnClickListener(this);

        return holder;
    }

    /**
     * 绑定子布局内容
     *
     * @param holder      holder持有体
     * @param groupIndex  是组索引
     * @param childIndex  子项索引
     * @param isLastChild 是否是组的最后一个子项
     * @param view        convertView
     * @param parent      父视图
     * @param data        子项数据
     */
    @Override
    protected void bindChildView(ContactHolder holder, int groupIndex, int childIndex, boolean isLastChild, View view, ViewGroup parent, Patient data) {
        ImageLoader.getInstance().displayImage(data.getHeadIconPath(), holder.avatarView, imageOptions);
        String name = data.getName() == null ? "" : data.getName();
        // 说明是联系人，不是联系人的亲属
        if (data.getRelation() == 1) {
            holder.nameView.setText(name);
        } else {
            // Any relation other than 1 shows the name followed by the relative suffix, so a
            // missing name yields the suffix alone.
            String relativeName = String.format("%s的亲属", name);
            holder.nameView.setText(relativeName);
        }
        // The remark reuses the name variable; a null or empty remark hides the content line
        // completely.
        name = data.getRemark() == null ? "" : data.getRemark();
        holder.contentView.setText(name);
        holder.contentView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        // Both tags are rewritten on every bind because holders are recycled, so a tap always
        // reports the data of the row it currently shows.
        holder.moveView.setTag(data);
        holder.moveView.setTag(R.id.common_position_id, groupIndex);
    }

    /**
     * 点击事件回调方法
     * @param v 接收点击事件的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_move_id:
                Patient patient = (Patient) v.getTag();
                // The value read here is the group index stored in bindChildView, and it is what
                // onMove receives as position.
                int position = (int) v.getTag(R.id.common_position_id);
                if (moveListener != null && patient != null) {
                    moveListener.onMove(getGroups(), position, patient, v);
                }
                break;
        }
    }

    /**
     * Nothing is done when the request starts; the current groups stay on screen until a result
     * arrives.
     */
    @Override
    public void onStart2() {

    }

    /**
     * 替换数据
     *
     * @param groups 联系人组实体列表
     */
    @Override
    public void accept(List<PatientGroup> groups) {
        // The given list replaces all current groups, exactly as a request result does in
        // onResult2.
        replaceGroups(groups);
    }

    /**
     * 同样替换全部数据
     *
     * @param groups 联系人组实体列表
     */
    @Override
    public void onResult2(List<PatientGroup> groups) {
        replaceGroups(groups);
    }

    /**
     * 通知adapter刷新内容
     */
    public void refresh() {
        // Only starts the request; new data appears once its result comes back through onResult2.
        dataSource.execute();
    }

    private MoveListener moveListener;

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }


    /**
     * Callback for a tap on a row's move control; position holds that row's group index, and
     * groups is the adapter's current group list.
     */
    public interface MoveListener {
        void onMove(List<PatientGroup> groups, int position, Patient contact, View view);
    }
}
