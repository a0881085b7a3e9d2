/*
 * Adapts paged drug search results into list rows that show an image, name, spec and manufacturer,
 * plus a select toggle. The base class builds rows through createItemView, createHolder and
 * bindView, which here cast to the local ViewHolder and DrugResult types. Binding stores each
 * result as a tag on the row container and on the select view. onClick reads that tag back and
 * reports either a selection or a row click to the registered listener. search only changes the
 * keyword held by the shared request.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DrugResult;
import com.lanmelix.mobdoc.doc.request.DrugSearchRequest;

public class DrugResultAdapter extends PagedListAdapter implements View.OnClickListener {

    /**
     * Optional. While it is null, clicks are ignored and every select view is bound unselected.
     */
    private OnDrugResultClickListener listener;

    /**
     * Callback for row events. isChosen is asked on each bind, so the select view mirrors the
     * caller's own record of what is chosen.
     */
    public interface OnDrugResultClickListener {

        void onSelect(DrugResult drugResult);

        void onItemClick(DrugResult drugResult);

        boolean isChosen(DrugResult drugResult);
    }

    static class ViewHolder {
        View container;
        ImageView image;
        TextView nameView;
        TextView specView;
        TextView manufacturerView;
        TextView selectView;
    }

    /**
     * Display options passed to every image load. They are obtained once, in the constructor.
     */
    private DisplayImageOptions imageLoader;

    public DrugResultAdapter(ListView listView, DrugSearchRequest request) {
        super(listView, request, null, 15);
        imageLoader = AppManager.getLoadFailOptions();
    }

    @Override
    protected void setupListView() {
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.drug_result_item_layout, null);
    }

    @Override
    protected Object createHolder(View convertView) {
        return initHolder(convertView);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object data) {
        bindDrugResult((ViewHolder) holder, position, convertView, parent, (DrugResult) data);
    }

    protected ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.container = view.findViewById(R.id.container_id);
        // The whole row container is a click target, reported as onItemClick.
        holder.container.setOnClickListener(this);

        holder.image = (ImageView) view.findViewById(R.id.common_image_view_id);

        holder.nameView = (TextView) view.findViewById(R.id.name_id);
        holder.specView = (TextView) view.findViewById(R.id.common_spec_id);

        holder.manufacturerView = (TextView) view.findViewById(R.id.drug_manufacturer);

        holder.selectView = (TextView) view.findViewById(R.id.common_select_id);
        // The select view is a separate click target, reported as onSelect.
        holder.selectView.setOnClickListener(this);

        return holder;
    }

    /**
     * The data tag is rewritten on every bind because row views are recycled, so onClick sees the
     * result the row now shows. Null fields become empty text, and a null image URL is passed as
     * an empty string.
     */
    protected void bindDrugResult(ViewHolder holder, int position, View convertView, ViewGroup parent, DrugResult data) {
        holder.container.setTag(R.id.common_data, data);

        ImageLoader.getInstance().displayImage(data.getImageUrl() == null ? "": data.getImageUrl(), holder.image, imageLoader);

        holder.nameView.setText(data.getName() == null ? "": data.getName());
        holder.specView.setText(data.getSpec() == null ? "": data.getSpec());
        holder.manufacturerView.setText(data.getManufacturer() == null ? "": data.getManufacturer());

        holder.selectView.setSelected(listener != null && listener.isChosen(data));
        holder.selectView.setTag(R.id.common_data, data);
    }

    /**
     * Only stores the keyword on the request. No load is started here, so fetching the new results
     * is left to the caller.
     */
    public void search(String key) {
        DrugSearchRequest request = (DrugSearchRequest) getRequest();

        request.setKeyword(key);
    }

    @Override
    public void onClick(View v) {
        // The container and the select view carry the result under the same tag key, so one lookup
        // serves both. The view id then picks the callback.
        DrugResult data = (DrugResult) v.getTag(R.id.common_data);

        if (data != null && listener != null) {
            switch (v.getId()) {
                case R.id.common_select_id:
                    listener.onSelect(data);
                    break;
                case R.id.container_id:
                    listener.onItemClick(data);
                    break;
            }
        }
    }

    public void setListener(OnDrugResultClickListener listener) {
        this.listener = listener;
    }
}
