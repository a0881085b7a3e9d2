/*
 * Adapter that lists prescribed drugs (DrugSpec) with name, specification, usage and amount, plus
 * an edit button. A single editable flag controls the whole list. When it is on, every bound row
 * shows the edit button and marks its DrugSpec as swipeable; when it is off, the buttons are gone
 * and bound items are not swipeable. Edit clicks go through the adapter's onClick, which reads the
 * DrugSpec back from the button tag.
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
import com.talmedor.doctor.bean.DrugSpec;

import java.util.Locale;

public class PrescribeItemAdapter extends BaseListAdapter implements View.OnClickListener
{
	static class PrescribeHolder
	{
		TextView nameView;
		TextView specView;
		TextView usageView;
		TextView numberView;

		View editView;
	}

	private OnEditClickListener editListener;

	/**
	 * Starts as false, so rows are read-only until setEditable(true) is called.
	 */
	private boolean editable;

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((PrescribeHolder) holder, position, item, parent, (DrugSpec) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	public PrescribeItemAdapter(Context context)
	{
		this(context, null);
	}

	public PrescribeItemAdapter(Context context, IntListener contentSetListener)
	{
		super(context, contentSetListener);
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.zhjk_prescribe_item_layout, null);
	}

	protected PrescribeHolder newHolder(View view)
	{
		PrescribeHolder holder = new PrescribeHolder();

		holder.nameView = (TextView) view.findViewById(R.id.name);

		holder.specView = (TextView) view.findViewById(R.id.common_spec_id);

		holder.usageView = (TextView) view.findViewById(R.id.common_usage);

		holder.numberView = (TextView) view.findViewById(R.id.common_number);

		holder.editView = view.findViewById(R.id.common_edit_id);
		holder.editView.setOnClickListener(this);

		return holder;
	}

	protected void bindHolder(PrescribeHolder holder, int position, View item, ViewGroup parent, DrugSpec spec)
	{
		holder.editView.setTag(R.id.common_data, spec);

		// Writes to the data item itself, so each DrugSpec's swipe flag follows editable only once
		// that item has been bound.
		spec.setSwipeable(editable);

		holder.nameView.setText(spec.getName() == null ? "" : spec.getName());

		holder.specView.setText(String.format(Locale.CHINA, "规格 ：%s ", spec.getSpecification()));

		holder.usageView.setText(String.format(Locale.CHINA, "用法用量:  %s", spec.getShowUsage()));

		// %d needs an integral amount; for example, 2 gives 数量：2瓶/盒.
		holder.numberView.setText(String.format(Locale.CHINA, "数量：%d瓶/盒", spec.getAmount()));

		holder.editView.setVisibility(editable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		DrugSpec drugSpec = (DrugSpec) v.getTag(R.id.common_data);

		switch (v.getId())
		{
			case R.id.common_edit_id:
				// The click does nothing if the button has no tag yet or no listener is set.
				if (drugSpec != null)
				{
					if (editListener != null)
					{
						editListener.onEditClick(drugSpec);
					}
				}
				break;

			default:
				break;
		}
	}

	public void setEditListener(OnEditClickListener editListener)
	{
		this.editListener = editListener;
	}

	/**
	 * Refreshes immediately so every visible row picks up the new button visibility and swipe
	 * flag.
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		notifyDataSetChanged();
	}

	public interface OnEditClickListener
	{
		void onEditClick(DrugSpec drugSpec);
	}
}
