/*
 * Adds an edit/finish toggle in the title bar to a template tab pager and ties it to the list
 * fragment shown on page 1. onCardAction creates that fragment and registers this activity for its
 * item-count callback. onInt and onPageSelected decide whether the toggle is visible, and
 * refreshEditState pushes the selected state into the label, the fragment's load-more flag and the
 * add button. A local broadcast with the subclass's action switches the pager to page 1 after a
 * short delay.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;

/**
 * 有编辑按钮的TabActivity，手动控制tab切换逻辑
 */
public abstract class BaseEditTabActivity extends BaseTemplateActivity implements IntListener {

	private TextView rightText;
	private SwipeMineTplFragment tplFragment;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the page switch is posted on the pager
	 * with a 300 ms delay instead of running inside onReceive.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			pager.postDelayed(new Runnable() {
				@Override
				public void run() {
					pager.setCurrentItem(1, false);//切换到第二页
				}
			}, 300);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rightText = (TextView) this.findViewById(R.id.right_text_id);
		rightText.setText(R.string.common_edit);
		rightText.setSelected(false);
		rightText.setOnClickListener(this);
		// The edit button starts hidden; onPageSelected and onInt show it once page 1
		// has items.
		rightText.setVisibility(View.GONE);
		String action = this.getFilterAction();
		// A null action from the subclass falls back to an empty-string filter.
		IntentFilter filter = new IntentFilter(action == null ? "" : action);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}


	//该Activity销毁时，将该类中的的广播的注册也取消了
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_text_id:
				// Away from page 1, the first tap only moves to page 1; the edit state flips only
				// on a tap made while already there.
				if (pager.getCurrentItem() != 1) {
					pager.setCurrentItem(1);
					break;
				}

				rightText.setSelected(!rightText.isSelected());//切换编辑/完成
				this.refreshEditState();
				break;
		}
	}


	@Override
	public void onPageSelected(int page) {
		super.onPageSelected(page);
		// The toggle shows only on page 1, once the fragment exists and holds at least one item.
		rightText.setVisibility(page == 1 && tplFragment != null && tplFragment.getItemCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected Fragment onCardAction() {
		tplFragment = this.createTplFragment();
		// The fragment reports its item count back through onInt.
		tplFragment.setCountListener(this);
		return tplFragment;
	}


	@Override
	public void onInt(int count) {//收到数量后，仅在第二页且有数据时显示编辑按钮
		if (pager.getCurrentItem() == 1) {
			rightText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
		// With no items, editing is switched off: for example, after the last item is deleted the
		// label returns to edit and the add button reappears.
		if (count < 1) {
			rightText.setSelected(false);//没有数据时退出编辑状态
		}
		this.refreshEditState();

	}

	public void refreshEditState() {

		rightText.setText(rightText.isSelected() ? R.string.title_finish : R.string.common_edit);//按钮文字更改显示

		tplFragment.setShowLoadMore(rightText.isSelected());

		addButton.setVisibility(rightText.isSelected() ? View.GONE : View.VISIBLE);//编辑状态下隐藏添加按钮
	}


	protected boolean isRightTextShown() {
		return this.rightText.getVisibility() == View.VISIBLE;
	}


	/**
	 * 创建一个模版列表Fragment
	 */
	protected abstract SwipeMineTplFragment createTplFragment();

	/**
	 * 获取监听的广播的action
	 */
	protected abstract String getFilterAction();

}
