/*
 * Adapter that shows Institution entries, each as a name and a logo image in a simple inflated
 * row. The logo is loaded through the shared ImageLoader instance with a placeholder drawable.
 * Rows have no click handling of their own.
 */
package com.talmedor.doctor.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.BaseListAdapter;
import com.talmedor.doctor.bean.Institution;
import com.talmedor.doctor.util.imageLoader.ImageLoader;

public class DrugCategoryAdapter extends BaseListAdapter
{
	static class DrugCategoryHolder
	{
		TextView nameView;
		ImageView image;
	}

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((DrugCategoryHolder) holder, position, item, parent, (Institution) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	public DrugCategoryAdapter(Context context)
	{
		// Passes null where the other adapters here pass an IntListener contentSetListener.
		super(context, null);
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.drug_catagory_sub_layout, null);
	}

	protected DrugCategoryHolder newHolder(View view)
	{
		DrugCategoryHolder holder = new DrugCategoryHolder();

		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.image = (ImageView) view.findViewById(R.id.common_image_view);
		return holder;
	}

	protected void bindHolder(DrugCategoryHolder holder, int position, View item, ViewGroup parent,
	        Institution drugStore)
	{
		holder.nameView.setText(drugStore.getName() == null ? "" : drugStore.getName());

		// Called on every bind so that a reused row gets this item's logo, with the placeholder
		// resource given for the target view.
		ImageLoader.getInstance().display(drugStore.getLogo(), R.drawable.place_holder, holder.image);
	}
}
