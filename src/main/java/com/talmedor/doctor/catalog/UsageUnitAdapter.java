/*
 * List of usage-unit strings that reports a tapped unit to an OnUnitClickListener without keeping
 * any selection itself. Each row's TextView holds its string under the common_data tag, and the
 * adapter's shared onClick reads it back.
 */
package com.talmedor.doctor.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.BaseListAdapter;

import java.util.List;

public class UsageUnitAdapter extends BaseListAdapter implements View.OnClickListener
{
	static class UsageUnitHolder
	{
		TextView nameView;
	}

	private OnUnitClickListener unitListener;

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((UsageUnitHolder) holder, position, item, parent, (String) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	public UsageUnitAdapter(Context context, List<String> list)
	{
		super(context, null, list);
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.usage_unit_item_layout, null);
	}

	protected UsageUnitHolder newHolder(View view)
	{
		UsageUnitHolder holder = new UsageUnitHolder();

		holder.nameView = (TextView) view.findViewById(R.id.name);

		holder.nameView.setOnClickListener(this);

		return holder;
	}

	protected void bindHolder(UsageUnitHolder holder, int position, View item, ViewGroup parent, String data)
	{
		holder.nameView.setTag(R.id.common_data, data);

		// A null entry shows empty text but keeps null as its tag.
		holder.nameView.setText(data == null ? "" : data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.name:
				// Unlike the other adapters here, a missing tag does not cancel the click; it is
				// reported as an empty string.
				String unit = v.getTag(R.id.common_data) == null ? "" : v.getTag(R.id.common_data).toString();

				if (unitListener != null)
				{
					unitListener.onUnitClick(unit);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Passing null turns off reporting, and clicks then do nothing.
	 */
	public void setUnitListener(OnUnitClickListener unitListener)
	{
		this.unitListener = unitListener;
	}

	public interface OnUnitClickListener
	{
		void onUnitClick(String unit);
	}
}
