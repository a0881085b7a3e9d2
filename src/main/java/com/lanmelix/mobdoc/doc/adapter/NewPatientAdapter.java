/*
 * Lists new patients as cards with an avatar, name, disease, source and an add-friend button.
 * Loading is driven by AbsListRequestAdapter with the given request and finish listener. Rows are
 * built by createItemView and findViews and filled by bindPatient. The card is stored as the
 * button's tag, so onClick can pass the tapped card to the listener set through
 * setAddFriendListener.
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
import com.lanmelix.mobdoc.doc.bean.Card;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.CachedListRequest;

/**
 * 新患者适配器
 */
public class NewPatientAdapter extends AbsListRequestAdapter implements View.OnClickListener {

    public interface OnAddFriendListener {
        void onAddFriend(Card card);
    }

    /**
     * Null until setAddFriendListener is called; taps made before then are ignored.
     */
    private OnAddFriendListener addFriendListener;

    public NewPatientAdapter(CachedListRequest patientListRequest, AbsListView listView, IntListener loadFinishedListener) {
        super(listView, patientListRequest, loadFinishedListener);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.new_patient_item, null);
    }

    protected ViewHolder findViews(View view) {
        ViewHolder holder = new ViewHolder();
        holder.avatarView = (ImageView) view.findViewById(R.id.avatar_id);
        holder.nameView = (TextView) view.findViewById(R.id.name_id);
        holder.diseaseView = (TextView) view.findViewById(R.id.disease_id);
        holder.sourceView = (TextView) view.findViewById(R.id.source_id);
        holder.addFriendView = (TextView) view.findViewById(R.id.add_friend_id);
        // The adapter registers itself once per created row rather than on every bind.
        holder.addFriendView.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void setupListView() {

    }

    @Override
    protected void bindView(Object holderObj, int position, View convertView, ViewGroup parent, Object dataObj) {
        bindPatient((ViewHolder) holderObj, position, convertView, parent, (Card) dataObj);
    }

    @Override
    protected Object createHolder(View convertView) {
        return findViews(convertView);
    }

    protected void bindPatient(ViewHolder holder, int position, View convertView, ViewGroup parent, Card item) {
        // A null avatar URL is passed to the image loader as an empty string, and the patient
        // avatar display options come from AppManager.
        ImageLoader.getInstance().displayImage(item.getAvatarUrl() == null ? "" : item.getAvatarUrl(), holder.avatarView, AppManager.getPatientAvatarOptions());
        holder.nameView.setText(item.getName());
        holder.sourceView.setText(item.getSource());
        holder.diseaseView.setText(item.getDisease());
        // The tag is replaced on each bind, so a recycled button always refers to the card it
        // currently shows.
        holder.addFriendView.setTag(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friend_id: //好友邀请
                Card card = (Card) v.getTag();
                // Does nothing if the tag is missing or no listener has been set.
                if(card != null && addFriendListener != null) addFriendListener.onAddFriend(card);
                break;
            default:
                break;
        }
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView diseaseView;
        TextView sourceView;
        TextView addFriendView;
    }

    public void setAddFriendListener(OnAddFriendListener addFriendListener) {
        this.addFriendListener = addFriendListener;
    }
}
