/*
 * Abstract base for exam template lists. It hosts MineChatExamFragment2 in the frame layout. Both
 * the add button and the empty-view button call onAddExam, which each subclass implements. The
 * right title text opens a web guide. onInt shows the header only when items exist.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.callback.ExamTemplateListener;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.MineChatExamFragment2;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

@HandleTitleBar(showCancel = true, cancelTextRes = R.string.apply_make_exam3, titleRes = R.string.my_exam2)
public abstract class MyExamActivity extends BaseFragmentActivity implements
		View.OnClickListener, IntListener, ExamTemplateListener,
		InitLoadHolder.OnButtonClickListener {

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.my_exam_layout);
		// 接收添加按钮点击事件的视图
		findViewById(R.id.common_id).setOnClickListener(this);
		// 初始隐藏空视图的顶部
		findViewById(R.id.common_title_id).setVisibility(View.INVISIBLE);

		findViewById(R.id.right_text_id).setOnClickListener(this);
		// Adds the fragment only when the frame is empty, because after recreation the fragment
		// manager restores the old one and a second would be stacked on top.
		if (getSupportFragmentManager().findFragmentById(R.id.common_frame_layout_id) == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.common_frame_layout_id, new MineChatExamFragment2());
			transaction.commit();
		}
	}

	// 包括两个，点击添加按钮，前往在线申请检查
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_id:
			onAddExam();
			break;
		case R.id.right_text_id:
			BaseWebActivity
					.startWithPath(
							this,
							"",
							DbHelper.getInstance().getAttribute(
									"h5.basic.url"),
							"app/page/guide/exam/add");
			break;
		}
	}

	/**
	 * Called from both the add button and the empty-view button.
	 */
	protected abstract void onAddExam();// 留给子类实现不同的操作

	// 有数据时显示顶部
	@Override
	public void onInt(int count) {
		// A count of 0 hides the header but keeps its space.
		findViewById(R.id.common_title_id).setVisibility(
				count > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	// 空视图按钮点击，执行添加
	@Override
	public void onButtonClick() {
		onAddExam();
	}
}
