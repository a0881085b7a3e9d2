/*
 * Edits the dosage details of one drug in a dialog. onCreateView reads the DrugSpec from
 * arguments, fills the views and sends a detail request, and onResult puts that request's answer
 * on the usage line. The two counters keep their Integer value as a view tag under
 * R.id.common_count_id next to the displayed text. The plus and minus handlers update tag and text
 * together. Take time, unit and operation are picked from a SelectMenuFragment keyed by request id
 * 0, 1 or 2, and confirm validates the fields, builds a new DrugSpec and hands it to the listener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DrugDetail;
import com.lanmelix.mobdoc.doc.bean.DrugSpec;
import com.lanmelix.mobdoc.doc.request.BabaifangDetailRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 药品规格
 */
public class DrugSpecFragment extends BaseDialogFragment implements View.OnClickListener, CustomMenuFragment.OnInputConfirmListener, SelectMenuFragment.MenuListener, ResponseListener<Object> {
	
	/**
	 * 回调接口
	 */
	public static interface SpecConfirmListener {
		/**
		 * 药品规格确定后回调
		 * @param spec 药品规格 
		 */
		void onSpecConfirm(DrugSpec spec);
	}

	/**
	 * Source of id, names and spec text; confirm builds a new DrugSpec instead of changing this
	 * one.
	 */
	private DrugSpec spec;  // 开药实体
	private TextView usageText;  // 常规用法
	private TextView countText;  // 总条数
	private View countDeleteButton;
	private View countAddButton;
	
	private TextView dayCountText;  // 天数
	
	private View dayDeleteButton;
	private View dayAddButton;

	private TextView perTimeCountText;  // 每次药量数
	private TextView takeTimeText;  // 服用时间
	private TextView operationText;  // 用法
	private TextView unitText;  // 单位
	
	private EditText remarkEdit;
	
	/**
	 * Taken from the host activity in onAttach when it implements the interface, or set through
	 * setSpecConfirmListener; while null, confirm just closes the dialog.
	 */
	private SpecConfirmListener listener;  // 选择之后的回调接口

	public static DrugSpecFragment newInstance(DrugSpec drugSpec) {
		DrugSpecFragment fragment = new DrugSpecFragment();
		Bundle args = new Bundle(1);
		args.putParcelable("drug", drugSpec);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof SpecConfirmListener) {
			listener = (SpecConfirmListener)context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the cancel button is wired before the null check, so without a spec the dialog
		// shows no data and can only be cancelled.
		View v = inflater.inflate(R.layout.drug_spec_layout, null);
		v.findViewById(R.id.common_cancel_id).setOnClickListener(this);

		Bundle args = getArguments();
		if(args != null) {
			spec = args.getParcelable("drug");
		}
		
		if(spec != null) {
			// With no name the title is the usage string alone; otherwise the name is put directly
			// before it with no separator.
			String name = spec.getName();
			((TextView)v.findViewById(R.id.name_id)).setText(name == null ? getString(R.string.drug_usage2)
					: String.format(Locale.CHINA, "%1$s%2$s", name, getString(R.string.drug_usage2)));
			
			usageText = (TextView)v.findViewById(R.id.common_usage);
			
			// The label keeps normal size while the appended spec value, from start to the end, is
			// drawn at 85 percent; a null value gives an empty span.
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder("规格 : ");
			int start = stringBuilder.length();
			String value = spec.getSpec();
			stringBuilder.append(value == null ? "" : value);
			stringBuilder.setSpan(new RelativeSizeSpan(0.85f), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView)v.findViewById(R.id.common_spec_id)).setText(stringBuilder);

			View layout = v.findViewById(R.id.total_count_layout_id);
			countText = (TextView) layout.findViewById(R.id.common_count_id);  // 总条数
			String count = String.valueOf(spec.getCount());
			countText.setText(count);
			countText.setTag(R.id.common_count_id, spec.getCount());
			
			countDeleteButton = layout.findViewById(R.id.common_delete_id);
			countDeleteButton.setOnClickListener(this);  // 总条数减号
			
			countAddButton = layout.findViewById(R.id.common_add_id);
			countAddButton.setOnClickListener(this);  // 总条数加号
			
			// A stored day count of 0 or less shows as 1, though the minus button can still lower
			// it to 0 later.
			int dayCount = spec.getDayCount();  // 之前存储的天数
			if(dayCount < 1) dayCount = 1;
			layout = v.findViewById(R.id.day_count_layout_id);
			dayCountText = (TextView) layout.findViewById(R.id.common_time_id);  // 天数
			dayCountText.setText(String.valueOf(dayCount));
			dayCountText.setTag(R.id.common_count_id, dayCount);
			
			dayDeleteButton = layout.findViewById(R.id.common_delete_id);			
			dayDeleteButton.setOnClickListener(this);  // 天数减号
			
			dayAddButton = layout.findViewById(R.id.common_add_id);
			dayAddButton.setOnClickListener(this);  // 天数加号
			
			
			int perTimeCount = spec.getPerTimeCount();
			if(perTimeCount < 1) perTimeCount = 1;
			perTimeCountText = (TextView) v.findViewById(R.id.common_sub_count_id);

			perTimeCountText.setText(String.valueOf(perTimeCount));
			// Unlike the two counters, confirm reads this field from its text, not from this tag.
			perTimeCountText.setTag(R.id.common_count_id, perTimeCount);
			perTimeCountText.clearFocus();
			
			takeTimeText = (TextView)v.findViewById(R.id.time_id);
			takeTimeText.setOnClickListener(this);
			takeTimeText.setText(spec.getTakeTime() == null ? "" : spec.getTakeTime());  // 服用时间			
			
			unitText = (TextView)v.findViewById(R.id.common_unit);
			unitText.setOnClickListener(this);
			unitText.setText(spec.getUnit() == null ? "" : spec.getUnit());
			
			operationText = (TextView)v.findViewById(R.id.operation_id);
			operationText.setOnClickListener(this);
			// The 30-character cap applies to any text set on this view, including menu and custom
			// values.
			operationText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
			operationText.setText(spec.getOperation() == null ? "" : spec.getOperation());

			remarkEdit = (EditText)v.findViewById(R.id.common_edit_text_id);
			remarkEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
			remarkEdit.setText(spec.getRemark() == null ? "" : spec.getRemark());
			
			v.findViewById(R.id.common_confirm_id).setOnClickListener(this);
			
			// Sent last, after usageText is set; its answer arrives in onResult, which checks the
			// view and activity before writing.
			new BabaifangDetailRequest(spec.getId(), this).execute();
		}		
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs the dialog to exist by onActivityCreated; sets the animation style of its window.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.fragment_dialog_layout;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_cancel_id:
			dismiss();
			break;
			
		case R.id.common_confirm_id:  // 点击保存按钮
			if(spec == null || listener == null) {
				dismiss();
				break;
			}
			
			// Each check throws a RuntimeException with a localized message; the catch shows it as
			// a toast and keeps the dialog open, so only the first failure in the order take time,
			// per-time amount, unit, operation is reported.
			try {
				int count;
				String tmp;
				Object tag;
				tag = countText.getTag(R.id.common_count_id);  // 获取总条数
				// A missing or non-Integer tag counts as 0; the counts are not checked, so 0 is
				// accepted.
				count = tag instanceof Integer ? (Integer)tag : 0;

				tag = dayCountText.getTag(R.id.common_count_id);  // 天数
				int dayCount = tag instanceof Integer ? (Integer)tag : 0;

				String takeTime = takeTimeText.getText() == null ? "" : takeTimeText.getText().toString().trim();
				if(TextUtils.isEmpty(takeTime)) {
					throw new RuntimeException(getString(R.string.require_take_time));
				}
				
				// 每次服药数量
				tmp = perTimeCountText.getText() == null ? "" : perTimeCountText.getText().toString().trim();
				// Only plain digit strings parse: "3" gives 3, while "-1", "1.5" or "" give 0 and
				// fail below. A digit string too large for an int makes Integer.valueOf throw
				// NumberFormatException, which the same catch turns into a toast.
				int perTime = tmp.matches("\\d+") ? Integer.valueOf(tmp, 10) : 0;  // 正则匹配后的数字
				if(perTime < 1) {
					throw new RuntimeException(getString(R.string.require_amount_per_time));
				}
				
				// 药品单位
				tmp = unitText.getText() == null ? "" : unitText.getText().toString().trim();
				if(TextUtils.isEmpty(tmp)) {
					throw new RuntimeException(getString(R.string.require_drug_unit));
				}
				
				// 药品用法
				String operation = operationText.getText() == null ? "" : operationText.getText().toString().trim();
				if(TextUtils.isEmpty(operation)) {
					throw new RuntimeException(getString(R.string.require_drug_usage));
				}
				
				// 医生备注
				String remark = remarkEdit.getText() == null ? "" : remarkEdit.getText().toString().trim();
				
				DrugSpec item = new DrugSpec(spec.getId(), spec.getName(), spec.getCommonName(), spec.getSpec(), count, takeTime, dayCount, perTime, tmp, operation, remark);

				listener.onSpecConfirm(item);
				
				dismiss();
			} catch(RuntimeException e) {
				showToast(e.getMessage());
			}
			break;
			
		case R.id.common_add_id:  // 点击加号
			// count and tag declared here stay in scope for the later cases of this switch, which
			// reuse them.
			int count;
			Object tag;
			
			// Both counter layouts give their buttons the same ids, so the clicked view itself
			// tells which counter to change.
			if(v == countAddButton) tag = countText.getTag(R.id.common_count_id);
			else if(v == dayAddButton) tag = dayCountText.getTag(R.id.common_count_id);
			else tag = null;
			
			count = tag instanceof Integer ? (Integer)tag : 0;
			
			// No upper bound: each click adds 1, starting from 0 when the tag is missing.
			count++;
			
			if(v == countAddButton) {
				countText.setText(String.valueOf(count));
				countText.setTag(R.id.common_count_id, count);
			} else if(v == dayAddButton) {
				dayCountText.setText(String.valueOf(count));
				dayCountText.setTag(R.id.common_count_id, count);
			}
			
			break;
			
		case R.id.common_delete_id:  // 点击减号
			// tag must be assigned here because its declaration in the add case does not run on
			// this path.
			tag = null;
			
			if(v == countDeleteButton) tag = countText.getTag(R.id.common_count_id);
			else if(v == dayDeleteButton) tag = dayCountText.getTag(R.id.common_count_id);
			
			count = tag instanceof Integer ? (Integer)tag : 0;
			
			count--;
			
			// Clamped so a counter never goes below 0; at 0 further clicks leave it at 0.
			if(count < 0) count = 0;
			
			if(v == countDeleteButton) {
				countText.setText(String.valueOf(count));
				countText.setTag(R.id.common_count_id, count);
			} else if(v == dayDeleteButton) {
				dayCountText.setText(String.valueOf(count));
				dayCountText.setTag(R.id.common_count_id, count);
			}
			
			break;
			
		case R.id.time_id:  // 点击时间文本
			// The first argument is the request id that onMenuSelected and onInputConfirmed use to
			// pick the target view: 0 take time, 1 unit, 2 operation.
			ArrayList<String> values = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.drug_time)));
			SelectMenuFragment fragment = SelectMenuFragment.newInstance(0, takeTimeText.getText().toString(), values);
			fragment.show(getChildFragmentManager(), null);
			break;
		case R.id.common_unit:  // 点击药品单位
			values = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.drug_unit)));
			fragment = SelectMenuFragment.newInstance(1, unitText.getText().toString(), values); 
			fragment.show(getChildFragmentManager(), null);
			break;
		case R.id.operation_id:  // 点击药品用法
			values = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.drug_operation)));
			fragment = SelectMenuFragment.newInstance(2, operationText.getText().toString(), values);
			fragment.show(getChildFragmentManager(), null);
			break;
		}
	}

	@Override
	public void onMenuSelected(String value, int requestId) {
		// When the picked entry equals this literal, a CustomMenuFragment with the same request id
		// is opened instead of writing the value.
		boolean custom = "自定义".equals(value);
		switch(requestId) {
		case 0:  // 服用时间
			if(custom) {  // 如果选择了"自定义"
				CustomMenuFragment fragment = CustomMenuFragment.newInstance(requestId, getString(R.string.hint_take_time), 20);
				fragment.show(getChildFragmentManager(), null);
			} else takeTimeText.setText(value);
			break;
			
		case 2:  // 药品用法
			if(custom) {
				CustomMenuFragment fragment = CustomMenuFragment.newInstance(requestId, getString(R.string.hint_drug_operation), 30);
				fragment.show(getChildFragmentManager(), null);
			} else operationText.setText(value);
			
			break;
			
		case 1:  // 药品单位
			if(custom) {
				CustomMenuFragment fragment = CustomMenuFragment.newInstance(requestId, getString(R.string.hint_unit), 5);
				fragment.show(getChildFragmentManager(), null);
			} else unitText.setText(value);
			break;
		}
			
	}

	@Override
	public void onInputConfirmed(int requestId, String value) {
		// Receives the text typed in a CustomMenuFragment and writes it to the view that the same
		// request id selects in onMenuSelected.
		switch(requestId) {
		case 0:  // 服用时间
			takeTimeText.setText(value);
			break;
			
		case 2:  // 药品用法
			operationText.setText(value);
			break;
			
		case 1:  // 药品单位
			unitText.setText(value);
			break;
		}
	}

	@Override
	public void onResult(Object o, int requestType, BaseApiRequest request) {
		switch(requestType) {
		// The only request type handled, with its result cast to DrugDetail. The update is skipped
		// once the activity is gone or finishing, or when usageText was never set. An empty usage
		// shows a fixed placeholder.
		case 204:  // 药品详情
			if(getActivity() != null && !getActivity().isFinishing() && usageText != null) {
				DrugDetail drug = (DrugDetail)o;  // 药品详情
				usageText.setText(TextUtils.isEmpty(drug.getUsage()) ? "无" : "常规用法 : ".concat(drug.getUsage()));
			}
			break;
		}
	}

	/**
	 * 设置回调接口
	 */
	public void setSpecConfirmListener(SpecConfirmListener l) {
		// The last assignment wins; onAttach overwrites it only when the activity implements
		// SpecConfirmListener.
		listener = l;
	}
}
