/*
 * Treatment exam picker whose time tag is a repeating interval. The header row opens a
 * SendTimeFragment, and the chosen value is written to tagView as both tag and text.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.OnSendTimeListener;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment;
import com.lanmelix.mobdoc.doc.util.TimeTagUtil;

/**
 * 对广播的 的单向诊疗检查单
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_print_pop, titleRes = R.string.title_arrow_exam)
@Deprecated
public class RadioTreatExamActivity extends TreatExamActivity 
implements OnSendTimeListener {
	@Override
	protected void initDefaultTag() {
		// Without a saved tag a fixed default interval is used; a non-empty saved tag is restored
		// by the base class.
		if (savedTag == null || savedTag.isEmpty()) {
			tagView.setTag("治疗中每 1周");
			tagView.setText("治疗中每 1周");
		} else {
			super.initDefaultTag();
		}
	}
	@Override
	public void onTimeSelected(int time, int unit) {
		// The picker's time is a zero-based index, so time 0 is written as 1 in the tag.
		String tag = String.format("治疗中每%1$d%2$s", time + 1, TimeTagUtil.getUnitText(unit));
		tagView.setTag(tag);
		tagView.setText(tag);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.layout_choose_tag :
			String tag = tagView.getTag() == null ? "" : tagView.getTag().toString().trim();
			int t = TextUtils.isEmpty(tag) ? 0 : TimeTagUtil.parseTime(tag);
			int p = TextUtils.isEmpty(tag) ? 0 : TimeTagUtil.parseUnit(tag);
			
			SendTimeFragment fragment = new SendTimeFragment();
			fragment.setListener(this);
			// t - 1 turns the parsed count back into the picker's zero-based index; an empty tag
			// gives t 0, so -1 is passed.
			fragment.show(getSupportFragmentManager(), t - 1, p);
			break;
			
		default :
			super.onClick(v);
		}
	}
}
