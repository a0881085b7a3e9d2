/*
 * Shows one note as a server web page and offers a red delete button that removes it. getUrlExtra
 * builds the page address and also stores the note id that the later delete uses. Tapping delete
 * opens a confirmation dialog, and onConfirm then sends a NoteDeleteRequest. On success, onResult
 * broadcasts "refresh_note", shows a toast and closes the screen, so getUrlExtra must have run
 * before a delete is confirmed.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.NoteDeleteRequest;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_note_detail)
public class H5NoteActivity extends BaseWebActivity implements View.OnClickListener, BaseChoiceDialog.ConfirmListener<Void> {

    /**
     * The note id travels as the "id" extra, which getUrlExtra reads back. A missing
     * extra becomes -1 there.
     */
    public static void start(Context context, int id) {
        context.startActivity(new Intent(context, H5NoteActivity.class).putExtra("id", id));
    }

    /**
     * Set only in getUrlExtra, which onConfirm relies on. It is -1 when the Intent carried no id.
     */
    private int noteId;

    @Override
    public void showUploadChooser() {
        // Replaces the layout with one that has a text button, and turns that button into a red
        // delete action that onClick handles.
        setContentView(R.layout.common_btn_web_layout);
        TextView textView = (TextView) findViewById(R.id.common_text_view_id);
        textView.setOnClickListener(this);
        textView.setTextColor(Color.RED);
        textView.setText(R.string.common_delete);
    }

    @Override
    public String getUrlExtra() {
        // Cached here so onConfirm can delete the same note that the page shows.
        noteId = getIntent().getIntExtra("id", -1);
        JSONObject loginInfo = null;
        try {
            // A JSON failure returns an empty address rather than a URL with missing session
            // values.
            loginInfo = SessionHelper.buildUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        // For example, id 7 with uid "u" and sid "s" gives the base URL plus
        // "mdoctor/doctor-note/get/7?uid=u&sid=s". A missing uid or sid becomes an empty string in
        // the query.
        String homePageURL = String.format(ServerUrls.getBaseUrl() + "mdoctor/doctor-note/get/%1$d?uid=%2$s&sid=%3$s",
                noteId, loginInfo.optString("uid", ""), loginInfo.optString("sid", ""));
        // A negative id, including the -1 default, replaces the built URL with an empty address.
        if (noteId < 0) {
            homePageURL = "";
        }
        return homePageURL;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_text_view_id:
                Analytics.trackEvent(this,"doctor_note_details", "delete_doctor_note");
                DelFragment fragment = new DelFragment();
                // This activity is the confirm listener, so confirming the dialog leads to
                // onConfirm.
                fragment.setOnConfirmListener(this);
                fragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
                break;

        }
    }

    @Override
    public void onResult(Object data, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            case 51://delete note;
                // Sent on the app context's local broadcast manager, so any receiver registered
                // for "refresh_note" learns of the deletion before this screen finishes.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_note"));
                showToastRes(R.string.common_delete_success);
                finish();
                break;
            default:
                // All other request codes get the base class handling.
                super.onResult(data, requestCode, request);
                break;
        }
    }

    @Override
    public void onConfirm(Void aVoid) {
        new NoteDeleteRequest(noteId, this, this).execute();
    }
}
