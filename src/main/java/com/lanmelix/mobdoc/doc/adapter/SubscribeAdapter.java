/*
 * Lists pending appointments from a PendingPatientListRequest and turns taps on a row's delete,
 * reply, change-date and agree controls into calls on a SubscribeActionListener. bindHolder stores
 * the row's Appointment as the tag of each control, and onClick reads it back and dispatches by
 * view id. When an emptyLayout is supplied, a load holder built over the same request shows an
 * empty message and a button. removeSubscribeItem shrinks the matching row on screen, then drops
 * it from the adapter's item list, and reloads the request once that list is empty.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Appointment;
import com.lanmelix.mobdoc.doc.request.PendingPatientListRequest;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import java.util.List;

public class SubscribeAdapter extends LoadingListAdapter implements View.OnClickListener {

    /**
     * Receiver for row actions; until setListener is called, onClick does nothing.
     */
    private SubscribeActionListener listener;

    public SubscribeAdapter(ViewGroup emptyLayout, PendingPatientListRequest request,
                            AbsListView listView, InitLoadHolder.OnButtonClickListener noSubscribeButtonListener) {

        // Same as the full constructor with a null key.
        this(emptyLayout, request, listView, null, noSubscribeButtonListener);
    }

    public SubscribeAdapter(ViewGroup emptyLayout, PendingPatientListRequest request,
                            AbsListView listView, String key, InitLoadHolder.OnButtonClickListener noSubscribeButtonListener) {

        // No load holder is passed up here; one is attached below only when an empty layout
        // exists.
        super(null, request, listView, key, null);
        if (null != emptyLayout) {
            // The holder gets the adapter's own request and key, so it follows the same load as
            // the list.
            AdpLoadHolder<Appointment> holder = new AdpLoadHolder<Appointment>(request, emptyLayout, key);
            holder.setup();
            holder.setEmptyText(getContext().getString(R.string.no_new_subscribe));
            holder.setButton(getContext().getString(R.string.go_to_add_in_hospital), noSubscribeButtonListener);
            setLoadHolder(holder);
        }
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.un_deal_patient_subscribe_item, null);
    }

    @Override
    protected SubscribeHolder createHolder(View convertView) {
        SubscribeHolder holder = new SubscribeHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_id);
        holder.nameText = (TextView) convertView.findViewById(R.id.name_id);
        holder.dateText = (TextView) convertView.findViewById(R.id.date_id);
        holder.replyView = convertView.findViewById(R.id.common_reply_id);
        holder.changeDateView = convertView.findViewById(R.id.change_date_id);
        holder.agreeText = (TextView) convertView.findViewById(R.id.agree_subscribe_id);
        holder.purposeText = (TextView) convertView.findViewById(R.id.subscribe_purpose_id);
        holder.deleteView = convertView.findViewById(R.id.common_delete_id);
        // The delete listener is set once per row view. The other three controls get theirs in
        // bindHolder on every bind, and all four point at this adapter.
        holder.deleteView.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object upData) {
        bindHolder((SubscribeHolder) holder, position, convertView, parent, (Appointment) upData);
    }

    protected void bindHolder(SubscribeHolder holder, int position, View convertView, ViewGroup parent, Appointment upData) {
        ImageLoader.getInstance().displayImage(upData.getPatientHeadIconPath(), holder.avatar);
        holder.nameText.setText(upData.getPatientName());
        holder.dateText.setText(upData.getDate());
        // Tags are rewritten on each bind, so a recycled row reports the appointment it now shows,
        // not the one it first held.
        holder.deleteView.setTag(upData);
        holder.replyView.setTag(upData);
        holder.replyView.setOnClickListener(this);
        holder.purposeText.setText(upData.getPurpose());
        holder.changeDateView.setTag(upData);
        holder.changeDateView.setOnClickListener(this);
        holder.agreeText.setTag(upData);
        holder.agreeText.setOnClickListener(this);
    }

    @Override
    protected void setupListView() {

    }

    public void setListener(SubscribeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A view with no Appointment tag, or a missing listener, makes the click do nothing.
        Appointment appointment = (Appointment) v.getTag();
        if (null != appointment && null != listener) {
            switch (v.getId()) {
                case R.id.common_delete_id: // 删除按钮
                    listener.onDelete(appointment);
                    break;

                case R.id.common_reply_id:  // 回复按钮
                    listener.onReply(appointment);
                    break;

                case R.id.agree_subscribe_id:   // 同意按钮
                    listener.onAgree(appointment);
                    break;

                case R.id.change_date_id:   // 更改日期按钮
                    listener.onChangeDate(appointment);
                    break;
            }
        }
    }

    public void removeSubscribeItem(int id) {
        final List<Appointment> list = getItems();
        // Only the first appointment with this id is handled, because the loop breaks after
        // scheduling its removal.
        for (int i = 0; i < list.size(); i++) {
            final Appointment a = list.get(i);
            if (a.getId() == id) {
                // ListView children cover only the visible rows, so the data index is shifted by
                // the first visible position. For i = 7 with position 5 first on screen, child 2
                // is used. A row that is off screen gives null and is removed without animation.
                View targetView = getListView().getChildAt(i - getListView().getFirstVisiblePosition());
                if (null != targetView) {
                    // Scales from full size to zero in both directions about the row's centre.
                    ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    targetView.setAnimation(animation);
                    animation.start();
                    getListView().postInvalidate();
                }

                // The item leaves the data when the animation ends. The delay matches the 500 ms
                // animation. If no appointments remain by then, the request reloads; list is the
                // object getItems returned when this method was called.
                getListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes by object rather than by index, so the right appointment goes
                        // even if positions shifted during the delay.
                        list.remove(a);
                        notifyDataSetChanged();
                        if (list.isEmpty()) {   // 集合为空，执行刷新操作
                            ((PendingPatientListRequest) getRequest()).reload();
                        }
                    }
                }, 500);
                break;
            }
        }
    }

    class SubscribeHolder {
        ImageView avatar;
        TextView nameText;
        TextView dateText;
        View replyView;
        TextView purposeText;
        View changeDateView;
        TextView agreeText;
        View deleteView;
    }

    /**
     * Callbacks for the four row controls; each receives the Appointment of the tapped row.
     */
    public interface SubscribeActionListener {
        void onReply(Appointment appointment);
        void onChangeDate(Appointment appointment);
        void onDelete(Appointment appointment);
        void onAgree(Appointment appointment);
    }
}
