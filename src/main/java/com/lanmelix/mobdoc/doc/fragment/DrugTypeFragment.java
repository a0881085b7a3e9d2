/*
 * Shows drug categories in a two-column GridView built in code, whose adapter forwards item clicks
 * to the listener found on the host activity in onAttach; setDrugTypes replaces the adapter's
 * items.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DrugTypeAdapter;
import com.lanmelix.mobdoc.doc.bean.SubCategory;

import java.util.List;

/**
 * 常用类型选择
 */
public class DrugTypeFragment extends BaseFragment {

	private DrugTypeAdapter.OnDrugTypeClickListener listener;  // 点击接口
	private DrugTypeAdapter adapter;  // 数据处理

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof DrugTypeAdapter.OnDrugTypeClickListener) {
			listener = (DrugTypeAdapter.OnDrugTypeClickListener)context;
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView gridView = new GridView(getContext());  // 常用药品分类布局
		int drawablePadding = getResources().getDimensionPixelSize(R.dimen.title_text_drawable_padding);  // drawable间距
		gridView.setPadding(drawablePadding, 0, drawablePadding, 0);  // 设置内边距
		gridView.setVerticalScrollBarEnabled(false);  // 垂直滚动条禁用
		gridView.setNumColumns(2);  // 设置列数
		adapter = new DrugTypeAdapter(getContext());
		// The listener is captured once here and stays null when the activity does not implement
		// the interface.
		adapter.setListener(listener);
		gridView.setAdapter(adapter);
		return gridView;
	}

	/**
	 * 数据填充方法
	 * @param data 药品分类类型
	 */
	public void setDrugTypes(List<SubCategory> data) {
		// adapter exists only after createView has run, so calling this earlier throws a
		// NullPointerException.
		adapter.replaceItems(data);
	}
}
