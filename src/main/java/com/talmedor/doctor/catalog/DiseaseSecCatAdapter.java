/*
 * Two-level disease list. Each row shows a DiseaseGroup's first-level name and, for the one group
 * whose name equals selectedName, an expanded list of its second-level DiseaseItems. Tapping a
 * group name selects that group and refreshes the whole list, which collapses the previously
 * expanded group and expands the new one. Tapping a sub-item reports both the group and the item
 * to OnSubCategoryClickListener. All clicks go to the adapter's own onClick, which tells group
 * rows from sub-items by view id and recovers the data from view tags.
 */
package com.talmedor.doctor.catalog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.BaseListAdapter;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.talmedor.doctor.bean.DiseaseGroup;
import com.talmedor.doctor.bean.DiseaseItem;

public class DiseaseSecCatAdapter extends BaseListAdapter implements View.OnClickListener
{
	static class SecCatHolder
	{
		TextView nameView;
		LinearLayout container;
	}

	private OnSubCategoryClickListener subCategoryListener;

	/**
	 * Compared with TextUtils.equals, so a null value matches a group whose first disease name is
	 * also null. It starts as null.
	 */
	private String selectedName;

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((SecCatHolder) holder, position, item, parent, (DiseaseGroup) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	public DiseaseSecCatAdapter(Context context)
	{
		this(context, null);
	}

	public DiseaseSecCatAdapter(Context context, IntListener contentSetListener)
	{
		super(context, contentSetListener);
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.disease_sec_cat_layout, null);
	}

	protected SecCatHolder newHolder(View view)
	{
		SecCatHolder holder = new SecCatHolder();
		holder.nameView = (TextView) view.findViewById(R.id.name_id);
		holder.nameView.setOnClickListener(this);

		holder.container = (LinearLayout) view.findViewById(R.id.container_id);
		return holder;
	}

	protected void bindHolder(SecCatHolder holder, int position, View item, ViewGroup parent, DiseaseGroup datum)
	{
		holder.nameView.setText(datum.getFirstDisease() == null ? "" : datum.getFirstDisease());
		holder.nameView.setTag(R.id.common_data, datum);

		// Cleared on every bind because the container may still hold sub-item views from a group
		// this row showed earlier.
		holder.container.removeAllViews();

		// only the selected group shows its sub items
		if (TextUtils.equals(selectedName, datum.getFirstDisease()))
		{
			// Sub-item views are inflated anew on each bind rather than cached, so the work grows
			// with the size of the expanded group.
			for (DiseaseItem label : datum.getSecondDiseases())
			{
				View view = LayoutInflater.from(holder.nameView.getContext())
				        .inflate(R.layout.disease_third_cat_layout, null);

				TextView nameTextView = (TextView) view.findViewById(R.id.sub_name_id);

				nameTextView.setText(label.getName() == null ? "" : label.getName());

				nameTextView.setOnClickListener(this);

				// Each sub-item carries both its parent group and its own item under two different
				// tag keys, because onClick needs both.
				nameTextView.setTag(R.id.common_data, datum);
				nameTextView.setTag(R.id.disease_id, label);

				holder.container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				        ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Read before the id switch because both the group name view and the sub-item views carry
		// the group under common_data.
		DiseaseGroup firstDisease = (DiseaseGroup) v.getTag(R.id.common_data);

		switch (v.getId())
		{
			case R.id.name_id:
				if (firstDisease != null)
				{
					// Tapping the group that is already selected keeps it selected; there is no
					// toggle to collapse it.
					setSelectedName(firstDisease.getFirstDisease());
					notifyDataSetChanged();
				}
				break;

			case R.id.sub_name_id:
				DiseaseItem diseaseItem = (DiseaseItem) v.getTag(R.id.disease_id);
				if (firstDisease != null && diseaseItem != null)
				{
					if (subCategoryListener != null)
					{
						subCategoryListener.onSubCategoryClick(firstDisease, diseaseItem);
					}
				}
				break;

			default:
				break;
		}
	}

	public void setSubCategoryListener(OnSubCategoryClickListener subCategoryListener)
	{
		this.subCategoryListener = subCategoryListener;
	}

	/**
	 * Does not refresh the list by itself. Callers outside onClick must call notifyDataSetChanged
	 * to see the change.
	 */
	public void setSelectedName(String selectedName)
	{
		this.selectedName = selectedName;
	}

	public interface OnSubCategoryClickListener
	{
		void onSubCategoryClick(DiseaseGroup selectedCategory, DiseaseItem diseaseItem);
	}
}
