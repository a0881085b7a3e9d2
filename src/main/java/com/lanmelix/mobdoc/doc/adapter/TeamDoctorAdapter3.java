/*
 * Shows team doctors with avatar, name and a delete button, followed by two fixed entries made by
 * subclass factories: an "all" item with id -99999 and a "select all" item with id -99998.
 * notifyDataSetChanged keeps those two at the end. bindItem hides the delete button on them and on
 * items that are not completed. onClick dispatches by view and item id, either to the
 * TeamDoctorListener or by flipping completion on every item. The listener is optional, and
 * listener events are skipped while it is null.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.CompletableItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.widget.roundedimageview.RoundedImageView;

import java.util.Iterator;
import java.util.List;

public abstract class TeamDoctorAdapter3<T extends CompletableItem> extends BaseListAdapter implements View.OnClickListener {

    private TeamDoctorListener<T> listener;
    /**
     * These initialisers run after the superclass constructor but before any subclass constructor
     * body, so the factories cannot rely on subclass fields. The two ids are the markers that
     * bindItem and onClick test for.
     */
    private T allItem = createAllItem(-99999);
    private T selectAllItem = createSelectAllItem(-99998);

    /**
     * Shows the default avatar while loading and for empty URIs. Images are decoded as RGB_565
     * with power-of-two subsampling to reduce memory, and are cached in memory and on disk.
     */
    protected DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.doctor_avatar)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(false)
            .showImageOnLoading(R.drawable.doctor_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    protected void bindView(Object viewHolder, int position, View convertView, ViewGroup parent, Object item) {
        bindItem(((TeamDoctorHolder) viewHolder), position, convertView, parent, ((T) item));
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildViewHolder(itemView);
    }

    public TeamDoctorAdapter3(AbsListView view, IntListener countChangedListener, List<T> items) {
        super(view.getContext(), countChangedListener, items);
        view.setAdapter(this);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.team_doctor_item_layout2, null);
    }

    protected TeamDoctorHolder buildViewHolder(View itemView) {
        TeamDoctorHolder holder = new TeamDoctorHolder();

        holder.avatar = (RoundedImageView) itemView.findViewById(R.id.avatar_id);
        // Avatars are drawn with rounded corners, not as ovals.
        holder.avatar.setOval(false);
        holder.nameView = (TextView) itemView.findViewById(R.id.name_id);
        holder.nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_gray_color_prefix));

        holder.deleteButton = itemView.findViewById(R.id.common_delete_id);

        holder.avatar.setOnClickListener(this);
        holder.nameView.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);

        return holder;
    }

    protected void bindItem(TeamDoctorHolder holder, int position, View convertView, ViewGroup parent, T item) {
        holder.avatar.setTag(item);
        holder.nameView.setTag(item);
        holder.deleteButton.setTag(item);

        // A null path becomes an empty string, which shows the empty-URI placeholder avatar.
        String avatarUrl = item.getHeadIconPath() == null ? "" : item.getHeadIconPath();
        ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, avatarOptions);

        String nameLabel = item.getName() == null ? "" : item.getName();
        holder.nameView.setText(nameLabel);

        // Delete is visible only on real doctor items whose isCompleted is true; the two marker
        // items never show it.
        holder.deleteButton.setVisibility(item.getId() == -99999 || item.getId() == -99998 ? View.INVISIBLE
                : (item.isCompleted() ? View.VISIBLE : View.INVISIBLE));
    }

    protected abstract T createAllItem(int id);

    protected abstract T createSelectAllItem(int id);

    @Override
    public void onClick(View v) {
        // All three clickable views carry their bound item as tag, so a null tag means the view
        // was never bound.
        CompletableItem item = ((CompletableItem) v.getTag());
        switch (v.getId()) {
            case R.id.avatar_id:
            case R.id.name_id:
                if (item != null) {
                    switch (item.getId()) {
                        case -99999:
                            if (listener != null) {
                                listener.onAllClicked();
                            }
                            break;
                        // Flips isCompleted on every entry in the list, including the two marker
                        // items. It notifies after each flip through super, which bypasses the
                        // reordering in this class's override.
                        case -99998: {
                            Iterator<T> iterator = getItems().iterator();
                            while (iterator.hasNext()) {
                                T next = iterator.next();
                                next.setCompleted(!next.isCompleted());
                                super.notifyDataSetChanged();
                            }
                            break;
                        }
                        default:
                            if (listener != null) {
                                listener.onItemClick(((T) item));
                            }
                            break;
                    }

                }
                break;
            // The deletion is only reported to the listener; the adapter does not remove the item
            // itself.
            case R.id.common_delete_id:
                if (item != null && listener != null) {
                    listener.onItemDelete(((T) item));
                }
                break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // remove followed by add moves both markers to the end in a fixed order. For example, [a,
        // all, selectAll, b] becomes [a, b, all, selectAll], and a cleared list gets both back.
        List items = getItems();

        items.remove(allItem);
        items.remove(selectAllItem);
        items.add(allItem);
        items.add(selectAllItem);

        super.notifyDataSetChanged();
    }

    static class TeamDoctorHolder {
        RoundedImageView avatar;
        TextView nameView;
        View deleteButton;
    }

    public void setListener(TeamDoctorListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Receives taps on doctor items, taps on the "all" entry, and delete taps.
     */
    public interface TeamDoctorListener<T extends CompletableItem> {
        void onItemClick(T item);
        void onAllClicked();
        void onItemDelete(T item);
    }
}
