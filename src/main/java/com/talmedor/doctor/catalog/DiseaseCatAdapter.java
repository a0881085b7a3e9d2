/*
 * Adapter that lists top-level disease categories as clickable names. Each bound name view carries
 * its LabelItem under the common_data tag, and the single shared onClick reads that tag back to
 * report the tapped category to an optional OnCategoryClickListener. The adapter itself is the
 * click listener for every row, so no per-row listener objects are created.
 */
package com.talmedor.doctor.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.BaseListAdapter;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.talmedor.doctor.bean.LabelItem;

public class DiseaseCatAdapter extends BaseListAdapter implements View.OnClickListener
{
	static class DiseaseCatHolder
	{
		TextView nameView;
	}

	/**
	 * May be null, in which case clicks are ignored.
	 */
	private OnCategoryClickListener categoryListener;

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((DiseaseCatHolder) holder, position, item, parent, (LabelItem) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	public DiseaseCatAdapter(Context context)
	{
		this(context, null);
	}

	public DiseaseCatAdapter(Context context, IntListener contentSetListener)
	{
		super(context, contentSetListener);
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.disease_cat_layout, null);
	}

	protected DiseaseCatHolder newHolder(View view)
	{
		DiseaseCatHolder holder = new DiseaseCatHolder();

		holder.nameView = (TextView) view.findViewById(R.id.name_id);
		// The listener is set once per inflated view, while bindHolder only updates the tag. A
		// reused row therefore reports the item it currently shows.
		holder.nameView.setOnClickListener(this);

		return holder;
	}

	protected void bindHolder(DiseaseCatHolder holder, int position, View item, ViewGroup parent, LabelItem data)
	{
		holder.nameView.setTag(R.id.common_data, data);
		holder.nameView.setText(data.getName() == null ? "" : data.getName());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The click does nothing if the view has no tag yet or no listener is set.
			case R.id.name_id:
				LabelItem data = (LabelItem) v.getTag(R.id.common_data);
				if (data != null)
				{
					if (categoryListener != null)
					{
						categoryListener.onCategoryClick(data);
					}
				}
				break;

			default:
				break;
		}
	}

	public void setCategoryListener(OnCategoryClickListener categoryListener)
	{
		this.categoryListener = categoryListener;
	}

	public interface OnCategoryClickListener
	{
		void onCategoryClick(LabelItem labelItem);
	}
}
