/*
 * List adapter for disease search results, where each row is a single name TextView bound from a
 * DiseaseItem. Row creation and binding are split into newHolder, bindHolder and bindText so that
 * subclasses can replace only the text step. The base bindText shows an empty string when the name
 * is null.
 */
package com.talmedor.doctor.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ListDataAdapter;
import com.talmedor.doctor.api.DiseaseSearchRequest;
import com.talmedor.doctor.bean.DiseaseItem;

public class BaseDiseaseAdapter extends ListDataAdapter
{
	static class BaseDiseaseHolder
	{
		TextView nameView;
	}

	@Override
	protected void bindView(Object holder, int position, View item, ViewGroup parent, Object data)
	{
		bindHolder((BaseDiseaseHolder) holder, position, item, parent, (DiseaseItem) data);
	}

	@Override
	protected Object createHolder(View view)
	{
		return newHolder(view);
	}

	/**
	 * The argument order is the reverse of the superclass constructor, which takes the request
	 * first.
	 */
	public BaseDiseaseAdapter(ListView listView, DiseaseSearchRequest request)
	{
		super(request, listView);
	}

	@Override
	protected View createItemView(Context context)
	{
		return LayoutInflater.from(context).inflate(R.layout.search_disease_item_layout, null);
	}

	protected BaseDiseaseHolder newHolder(View view)
	{
		BaseDiseaseHolder holder = new BaseDiseaseHolder();

		holder.nameView = (TextView) view.findViewById(R.id.name);

		return holder;
	}

	protected void bindHolder(BaseDiseaseHolder holder, int position, View item, ViewGroup parent, DiseaseItem data)
	{
		bindText(holder, holder.nameView, data, position);
	}

	/**
	 * This is an overridable hook. Subclasses also receive the holder and position, although this
	 * version uses only the data.
	 */
	protected void bindText(BaseDiseaseHolder holder, TextView textView, DiseaseItem data, int position)
	{
		textView.setText(data.getName() == null ? "" : data.getName());
	}
}
