/*
 * A dialog for editing one treatment item: three rows show the drug plan, questionnaire and
 * education entries as joined names, plus the period of the first questionnaire and education
 * entry. The caller stores the item and title through the setters before showing it. onResume
 * re-renders from that item each time, so changes the host makes to it show up when the dialog
 * comes back. Row clicks and confirmation are forwarded to the host activity, provided it
 * implements ItemSelectListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

public class ChmContentFragment extends BaseDialogFragment implements View.OnClickListener {

	/** 内容回调接口 */
	private ItemSelectListener listener;
	/** 标题 */
	private String title;
	/** 对象 */
	private TreatmentItem content;
	/** 药物方案 */
	private TextView planText;
	/** 检查 */
	private TextView examText;
	/** 检查随访时间 */
	private TextView examTimeText;
	/** 教育 */
	private TextView educationText;
	/** 教育随访时间 */
	private TextView educationTimeText;

	/**
	 * 同一回调的另一名称 (AddChmTplActivity 按此名实现)
	 */
	public interface SelectionListener extends ItemSelectListener {
	}

	/**
	 * 内容回调接口
	 */
	public interface ItemSelectListener {
		/**
		 * 选择各方案触发事件
		 * 
		 * @param content
		 *            处方项
		 * @param itemId
		 *            触发事件的item Id
		 */
		void onItemSelected(TreatmentItem content, int itemId);

		/**
		 * 点击确认按钮
		 * 
		 * @param content
		 *            处方内容
		 */
		void onConfirm(TreatmentItem content);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// When the host doesn't implement the interface, listener stays null and every click only
		// dismisses or does nothing.
		if (activity instanceof ItemSelectListener) {
			listener = (ItemSelectListener) activity;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.treat_content_edit_layout,
				null);
		rootView.findViewById(R.id.common_linear_layout_id).setOnClickListener(
				this);
		TextView nameText = (TextView) rootView.findViewById(R.id.name_id);
		nameText.setOnClickListener(this);
		// Falls back to the default title string when none was set.
		nameText.setText(TextUtils.isEmpty(title) ? getString(R.string.title_content_item)
				: title);
		rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		// Initial main color for the three content texts; setItemText recolors them gray when a
		// row is empty.
		int color = ContextCompat.getColor(getActivity(),R.color.main_color);

		View drugLayout = rootView.findViewById(R.id.drug_item_layout);
		drugLayout.setOnClickListener(this);
		planText = (TextView) drugLayout.findViewById(R.id.content_id);
		planText.setTextColor(color);
		((TextView) drugLayout.findViewById(R.id.name_id))
				.setText(R.string.pharmacy_plan);

		View examLayout = rootView.findViewById(R.id.exam_layout_id);
		examLayout.setOnClickListener(this);
		examText = (TextView) examLayout.findViewById(R.id.content_id);
		examText.setTextColor(color);
		examTimeText = (TextView) examLayout.findViewById(R.id.time_id);
		((TextView) examLayout.findViewById(R.id.name_id))
				.setText(R.string.questionnaire_survey_text);

		View educationLayout = rootView
				.findViewById(R.id.education_item_layout);
		educationLayout.setOnClickListener(this);
		educationText = (TextView) educationLayout
				.findViewById(R.id.content_id);
		educationText.setTextColor(color);
		educationTimeText = (TextView) educationLayout
				.findViewById(R.id.time_id);
		((TextView) educationLayout.findViewById(R.id.name_id))
				.setText(R.string.common_education_remind);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no content the rows keep their layout text until the next resume.
		if (content != null) {
			// Names are joined with the Chinese enumeration comma, e.g. two drugs give "A、B"; an
			// empty result shows the "请选择" placeholder.
			String drugNames = ListJoinUtil.joinNames(content.getDrugs(), "、");
			setItemText(planText, drugNames);

			String examNames = ListJoinUtil.joinNames(content.getExam(), "、");
			setItemText(examText, examNames);

			String educationNames = ListJoinUtil.joinNames(
					content.getEducation(), "、");
			setItemText(educationText, educationNames);
			
			// Only the first entry's period is shown: the first exam entry is cast to Medicine and
			// the first education entry to TreatmentPeriod; a null or empty list leaves the time
			// blank.
			examTimeText.setText(content.getExam()!=null&&!content.getExam().isEmpty()?TreatFormat.stripUnitSuffix(((Medicine) content.getExam().get(0)).getPeriod()):"");
			educationTimeText.setText(content.getEducation()!=null&&!content.getEducation().isEmpty()?TreatFormat.stripUnitSuffix(((TreatmentPeriod) content.getEducation().get(0)).getPeriod()):"");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here because getDialog() returns the dialog, with its window, only after it has been
		// created.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.fragment_dialog_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Both the cancel button and the outer layout dismiss and then call onConfirm with the
		// current item, so there is no path that closes the dialog without confirming.
		case R.id.cancel_btn:
		case R.id.common_linear_layout_id:
			dismiss();
			if (listener != null) {
				listener.onConfirm(content);
			}
			break;

		case R.id.drug_item_layout:
			if (listener != null) {
				// Each row passes its own view id so the listener can tell which section was
				// tapped.
				listener.onItemSelected(content, v.getId());
			}
			break;

		case R.id.exam_layout_id:
			if (listener != null) {
				listener.onItemSelected(content, v.getId());
			}
			break;

		case R.id.education_item_layout:
			if (listener != null) {
				listener.onItemSelected(content, v.getId());
			}
			break;
		}
	}

	/**
	 * 设置处方内容
	 * 
	 * @param content
	 *            处方内容
	 */
	public void setContent(TreatmentItem content) {
		// Only the reference is stored; it is rendered at the next onResume.
		this.content = content;
	}

	/**
	 * 获取处方内容
	 */
	public TreatmentItem getContent() {
		return content;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 设置文本项
	 * 
	 * @param tv
	 *            文本视图
	 * @param content
	 *            文本内容
	 */
	protected void setItemText(TextView tv, CharSequence content) {
		boolean isEmpty = TextUtils.isEmpty(content);
		// An empty value shows the "请选择" placeholder in gray; otherwise the text is shown in the
		// main color.
		tv.setText(isEmpty ? "请选择" : content);
		tv.setTextColor(ContextCompat.getColor(getActivity(), isEmpty ? R.color.common_gray_color_prefix : R.color.main_color));
	}

}
