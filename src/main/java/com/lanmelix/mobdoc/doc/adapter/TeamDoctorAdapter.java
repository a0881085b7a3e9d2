/*
 * Shows a team's doctors in a RecyclerView followed by two extra rows, an add button and a tip
 * text. Positions 0 to n-1 map to the n doctors, position n to the add button and n+1 to the tip,
 * and getItemViewType, getItemCount and onCreateViewHolder all rely on this. Doctor and add rows
 * share one inflated layout, and both report taps through the inherited itemClickListener with the
 * position read from the view's tag.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.widget.roundedimageview.RoundedImageView;

/**
 * 团队
 */
public class TeamDoctorAdapter extends BaseRecyclerAdapter<TeamDoctor,
        RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Because the types differ, RecyclerView pools doctor and add-button holders apart, so an
     * add-button holder is never rebound as a doctor even though both use DoctorViewHolder.
     */
    private static final int ITEM_TYPE_DOCTOR = 0, ITEM_TYPE_ADD_BUTTON = 1,
            ITEM_TYPE_TIP = 2;

    private int padding = AppManager.initImageLoader().dpToPx(16);

    private DisplayImageOptions displayOptions = AppManager.getDoctorAvatarOptions();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_DOCTOR:
            case ITEM_TYPE_ADD_BUTTON:
                holder = new DoctorViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.team_doctor_item_layout, null));
                break;
            case ITEM_TYPE_TIP:
                TextView textView = new TextView(context);
                textView.setTextColor(ContextCompat.getColor(context, R.color.common_gray_text_color));
                textView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_layout_bg_color));
                textView.setPadding(padding, padding, padding, padding);
                textView.setText(R.string.add_team_tip);
                holder = new AddViewHolder(textView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row gets its position as tag, including the tip row, which has no click listener
        // and so never reaches onClick.
        holder.itemView.setTag(position);
        switch (holder.getItemViewType()) {
            case ITEM_TYPE_DOCTOR:
                bindDoctor((DoctorViewHolder) holder, position);
                break;
            case ITEM_TYPE_ADD_BUTTON:
                bindAddButton((DoctorViewHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Example with 3 doctors: positions 0-2 are doctors, 3 is the add button, 4 the tip; with
        // no doctors, 0 is the add button and 1 the tip.
        if (position == items.size()) {
            type = ITEM_TYPE_ADD_BUTTON;
        } else if (position == items.size() + 1) {
            type = ITEM_TYPE_TIP;
        } else {
            type = ITEM_TYPE_DOCTOR;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Two extra rows after the doctors; getItemViewType compares against items.size(), so the
        // base count must equal that size for the rows to line up.
        return super.getItemCount() + 2;
    }

    private void bindDoctor(DoctorViewHolder holder, int position) {
        TeamDoctor doctor = getItem(position);
        holder.nameView.setText(doctor.getName());
        // GONE for non-deletable doctors, so the icon takes no space.
        holder.deleteIcon.setVisibility(doctor.isDeletable() ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(doctor.getHeadIconPath(),
                holder.avatar, displayOptions);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    private void bindAddButton(DoctorViewHolder holder, int position) {
        holder.avatar.setImageResource(R.drawable.add_ic_square);
        // INVISIBLE keeps the icon's space, so the add button keeps the footprint of a doctor row.
        holder.deleteIcon.setVisibility(View.INVISIBLE);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (itemClickListener != null && tag != null) {
            // The position passed on is items.size() for the add button, so the listener must tell
            // that apart from a doctor index.
            int position = (Integer) tag;
            itemClickListener.onItemClick(position);
        }
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView avatar;

        private TextView nameView;

        private ImageView deleteIcon;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar_id);
            // Turns off the oval shape for team avatars.
            avatar.setOval(false);
            nameView = (TextView) itemView.findViewById(R.id.name_id);
            deleteIcon = (ImageView) itemView.findViewById(R.id.common_delete_id);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public AddViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
