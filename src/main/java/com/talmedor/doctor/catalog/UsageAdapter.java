/*
 * Single-choice list of usage strings. The row whose text equals the selected value gets the
 * selected background and every other row gets the normal one. Tapping a row makes it the
 * selection and refreshes the list, and callers read the choice back with getSelected. The initial
 * selection comes from the constructor and may match no row.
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

public class UsageAdapter extends BaseListAdapter implements View.OnClickListener
{
	static class UsageHolder
	{
		TextView nameView;
	}

	/**
	 * Compared with equals against each row, so duplicate strings in the list are highlighted
	 * together.
	 */
	private String selected;

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((UsageHolder) holder, position, item, parent, (String) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	public UsageAdapter(Context context, String selected, List<String> list)
	{
		super(context, null, list);
		this.selected = selected;
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.usage_item_layout, null);
	}

	protected UsageHolder newHolder(View view)
	{
		UsageHolder holder = new UsageHolder();

		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.nameView.setOnClickListener(this);

		return holder;
	}

	protected void bindHolder(UsageHolder holder, int position, View item, ViewGroup parent, String data)
	{
		holder.nameView.setTag(R.id.common_data, data);
		holder.nameView.setText(data);
		// data.equals is called on the row value, so every entry must be non-null. A null selected
		// value simply matches nothing.
		holder.nameView.setBackgroundResource(data.equals(selected) ? R.drawable.bg_corner_gray_usage_selected :
		        R.drawable.bg_corner_gray_usage_normal);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.name:
				String usage = (String) v.getTag(R.id.common_data);

				if (usage != null)
				{
					// Only this adapter's state changes. No listener is told, so callers must read
					// getSelected when they need the choice.
					selected = usage;
					notifyDataSetChanged();
				}
				break;

			default:
				break;
		}
	}

	public String getSelected()
	{
		return selected;
	}
}
