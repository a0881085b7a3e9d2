/*
 * Paged list adapter for drugs, typed by the request class P so callers get their own request type
 * back from getRequest. Each row shows an image, name, specification, price and an add button
 * whose label depends on whether the drug is selected. Selection is not stored here. Instead, an
 * external SelectionFilter installed with addObserver is queried by drug id on every bind and
 * every click. Clicks on the add button and on the image go through the adapter's single onClick,
 * which reads the DrugInfo from the view tag and forwards it to OnAddListener or
 * OnItemClickListener.
 */
package com.talmedor.doctor.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PagedListAdapter;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.talmedor.doctor.bean.DrugInfo;
import com.talmedor.doctor.util.imageLoader.ImageLoader;

import java.util.Locale;

public class DrugListAdapter<P extends PagedListRequest<DrugInfo>> extends PagedListAdapter
		implements View.OnClickListener
{
	static class DrugListHolder
	{
		ImageView image;
		TextView nameView;
		TextView specView;
		TextView priceView;
		TextView addView;
	}

	private OnAddListener addListener;
	private OnItemClickListener itemClickListener;

	/**
	 * When this is null, no drug counts as selected.
	 */
	private SelectionFilter selectionFilter;

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((DrugListHolder) holder, position, item, parent, (DrugInfo) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	public DrugListAdapter(ListView listView, P request)
	{
		this(listView, request, null);
	}

	public DrugListAdapter(ListView listView, P request, IntListener contentSetListener)
	{
		super(listView, request, contentSetListener, 15);
	}

	/**
	 * 列表的请求 (构造时传入的 P)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public P getRequest()
	{
		// The unchecked cast holds because both constructors accept only a P as the request.
		return (P) super.getRequest();
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.main_drug_sub_layout, null);
	}

	protected DrugListHolder newHolder(View view)
	{
		DrugListHolder holder = new DrugListHolder();

		holder.image = (ImageView) view.findViewById(R.id.common_image_view);
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.priceView = (TextView) view.findViewById(R.id.price);

		holder.addView = (TextView) view.findViewById(R.id.common_add);
		holder.specView = (TextView) view.findViewById(R.id.common_specification);

		// The adapter is the shared listener. Which row was clicked comes from the view's tag, not
		// from a captured position.
		holder.addView.setOnClickListener(this);

		holder.image.setOnClickListener(this);

		return holder;
	}

	protected void bindHolder(DrugListHolder holder, int position, View item, ViewGroup parent, DrugInfo data)
	{
		holder.image.setTag(R.id.common_data, data);

		holder.addView.setTag(R.id.common_data, data);

		ImageLoader.getInstance().display(data.getImage(), R.drawable.place_holder, holder.image);

		holder.nameView.setText(data.getName() == null ? "" : data.getName());
		holder.specView.setText(data.getSpecification() == null ? "" : data.getSpecification());

		// price is stored in fen
		double price = ((double) data.getPrice()) / 100;

		// Divides by 100 as a double and rounds to two decimal places: 1234 becomes ¥12.34 and 5
		// becomes ¥0.05.
		holder.priceView.setText(String.format(Locale.CHINA, "¥%.2f", price));

		// The label is recomputed only on bind, so the list must be refreshed before a change in
		// the filter's answer shows up.
		holder.addView.setText(isSelected(data.getId()) ? R.string.buy_hint_2 : R.string.buy_hint_1);

		// The default branch clears the drawables so that a reused row from an OTC or PM drug does
		// not keep its icon.
		switch (data.getDrugType())
		{
			case OTC:
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_otc, 0);
				break;

			case PM:
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cfy, 0);
				break;

			default:
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		DrugInfo info = (DrugInfo) v.getTag(R.id.common_data);

		if (info != null)
		{
			switch (v.getId())
			{
				case R.id.common_add:
					if (addListener != null)
					{
						// Passes the selection state as it was before the click and leaves adding
						// or removing to the listener.
						addListener.onAdd(info, isSelected(info.getId()));
					}
					break;

				case R.id.common_image_view:
					if (itemClickListener != null)
					{
						itemClickListener.onItemClick(info);
					}
					break;

				default:
					break;
			}
		}
	}

	private boolean isSelected(String drugId)
	{
		return selectionFilter != null && selectionFilter.accept(drugId);
	}

	public void setAddListener(OnAddListener addListener)
	{
		this.addListener = addListener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Replaces rather than adds: only the most recently set filter is kept.
	 */
	public void addObserver(SelectionFilter selectionFilter)
	{
		this.selectionFilter = selectionFilter;
	}

	public interface OnAddListener
	{
		void onAdd(DrugInfo drugInfo, boolean isSelected);
	}

	public interface OnItemClickListener
	{
		void onItemClick(DrugInfo drugInfo);
	}

	public interface SelectionFilter
	{
		boolean accept(String drugId);
	}
}
