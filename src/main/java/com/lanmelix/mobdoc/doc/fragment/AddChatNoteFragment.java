/*
 * Frameless dialog that shows a single "add to note" line. Tapping anywhere on it closes the
 * dialog and hands the note given to showNote to the listener. Callers set the listener, then call
 * showNote, which stores the note before showing.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ChatNote;

public class AddChatNoteFragment extends DialogFragment implements View.OnClickListener{
	private ChatNoteListener listener;
	private ChatNote note;
	
	public void showNote(FragmentManager fm,String tag,ChatNote note){
		this.note=note;
		super.show(fm, tag);
	}
	
	public void setListener(ChatNoteListener listener){
		this.listener=listener;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The style is set on attach, before the dialog is created, so that it takes effect.
		this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// space is one dp converted to pixels, so the padding is 10dp on every side.
		final int space=AppManager.getInstance().dpToPx(1);
		FrameLayout container2 = new FrameLayout(getActivity());
		container2.setPadding(10*space, 10*space, 10*space, 10*space);
		TextView title= new TextView(getActivity());
		title.setText(R.string.add_to_note);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(getResources().getColor(R.color.common_text_color));
		title.setEms(14);
		title.setSingleLine(true);
		// The click listener sits on the padded container, so a tap on the padding counts too.
		container2.setOnClickListener(this);
		container2.addView(title, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		return container2;
	}

	@Override
	public void onClick(View v){
		// Dismisses first, then notifies. With no listener set the tap only closes the dialog; if
		// the dialog was shown without showNote, the note passed on is null.
		dismiss();
		if(listener!=null){
			listener.onAddToNote(note);
		}
	}
}
