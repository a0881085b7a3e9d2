/*
 * Lists recommended doctors for a team and reports taps on each row's add button to an
 * InviteAddListener. Rows show avatar, name, hospital and department. The button's text and colour
 * reflect whether the doctor is already a team member. The click listener is attached once per
 * holder, while the doctor is stored as the button's tag on every bind, so a recycled row reports
 * the doctor it currently shows.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DoctorInfo2;
import com.lanmelix.mobdoc.doc.request.RecommendMemberRequest;

/**
 *  Adapter for team member recommend list.
 */
public class InviteListAdapter extends LoadingListAdapter<DoctorInfo2, RecommendMemberRequest, InviteListAdapter.InviteListHolder> implements View.OnClickListener {
    /**
     * May be null, in which case add taps are ignored.
     */
    private InviteAddListener listener;

    public InviteListAdapter(RecommendMemberRequest presenter, AbsListView target, InviteAddListener listener) {
        // No item listener is given to the superclass.
        super(presenter, target, null);
        this.listener = listener;
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.invite_list_item_layout, null);
    }

    @Override
    protected InviteListHolder createHolder(View itemView) {
        InviteListHolder holder = new InviteListHolder();
        holder.avatarView = itemView.findViewById(R.id.avatar_id);
        holder.nameView = itemView.findViewById(R.id.name_id);
        holder.hospitalView = itemView.findViewById(R.id.hospital_id);
        holder.departmentView = itemView.findViewById(R.id.department_id);
        holder.addView = itemView.findViewById(R.id.common_add_id);
        // Set once when the holder is built; the per-row data travels through the tag set in
        // bindView.
        holder.addView.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void bindView(InviteListHolder holder, int position, View view, ViewGroup parent, DoctorInfo2 item) {
        // set doctor's avatar, name, hospital and department
        ImageLoader.getInstance().displayImage(item.getHeadIconPath() == null ? "" : item.getHeadIconPath(),
                holder.avatarView, AppManager.getDoctorAvatarOptions());
        // Null strings become empty ones here and on the next lines, so a recycled row never keeps
        // another doctor's text.
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        holder.hospitalView.setText(item.getHospital() == null ? "" : item.getHospital());
        holder.departmentView.setText(item.getDepartment() == null ? "" : item.getDepartment());

        // set button's text and data
        holder.addView.setTag(item);
        setAddButtonText(item, holder);
        // Colour follows the same isTeamMember test as the text, so both change together when the
        // row is rebound.
        holder.addView.setTextColor(ContextCompat.getColor(getContext(),
                item.isTeamMember() ? R.color.common_gray_color_prefix : R.color.main_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                DoctorInfo2 item = (DoctorInfo2) v.getTag();
                // The listener gets the doctor whether or not the doctor is already a member, so
                // it must decide what to do with existing members.
                if (item != null && listener != null) {
                    listener.onAddClick(item);
                }
                break;
        }
    }

    /**
     * Public so a caller can refresh one row's label after adding; it changes only the text, not
     * the colour.
     */
    public void setAddButtonText(DoctorInfo2 item, InviteListHolder holder) {
        holder.addView.setText(getContext().getString(item.isTeamMember() ? R.string.common_has_add : R.string.common_add));
    }

    /**
     * Callback when invite button be clicked.
     */
    public interface InviteAddListener {
        void onAddClick(DoctorInfo2 doctor);
    }

    static class InviteListHolder {
        ImageView avatarView;
        TextView nameView;
        TextView hospitalView;
        TextView departmentView;
        TextView addView;
    }
}
