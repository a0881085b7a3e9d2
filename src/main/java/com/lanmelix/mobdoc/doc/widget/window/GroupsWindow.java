package com.lanmelix.mobdoc.doc.widget.window;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;

import java.util.List;

/**
 * 切换分组弹窗: the groups, the patient's present one marked. Tapping another group asks the
 * listener to move the patient there.
 */
public class GroupsWindow extends PopupWindow {

	public interface OnChangeGroupListener {
		void moveToGroup(Patient patient, PatientGroup newGroup);
	}

	private OnChangeGroupListener listener;

	/** groupIndex: the position of the patient's present group in groups (as ContactAdapter hands it). */
	public GroupsWindow(Context context, List<PatientGroup> groups, int groupIndex, final Patient patient) {
		super(context);
		LinearLayout content = WindowViews.column(context);
		WindowViews.setup(this, content);
		if (groups == null) {
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			final PatientGroup group = groups.get(i);
			final boolean current = i == groupIndex;
			View row = WindowViews.row(context, group.getName(), current);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!current && listener != null) {
						listener.moveToGroup(patient, group);
					}
					dismiss();
				}
			});
			content.addView(row);
		}
	}

	public void setOnChangeGroupListener(OnChangeGroupListener listener) {
		this.listener = listener;
	}
}
