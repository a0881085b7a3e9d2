/*
 * Patient record screen: a pull-to-refresh list of notes for one patient, with a note-type panel
 * and an add button. The patient id, name and relationship come from intent extras, and a missing
 * id closes the screen at once. The list reloads on a local "refresh_note" broadcast; the receiver
 * is registered in initViews and unregistered in onDestroy. The add button asks to add the patient
 * first when relationship is 0, and otherwise opens the add-note menu, which also receives
 * forwarded activity results.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.NoteListAdapter;
import com.lanmelix.mobdoc.doc.adapter.ScrollAwareAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Article2;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.AddNoteMenuFragment;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.GuideDiseaseRecordFragment;
import com.lanmelix.mobdoc.doc.fragment.NoteTypeFragment;
import com.lanmelix.mobdoc.doc.request.NoteListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * description: patient record.
 */
@HandleTitleBar(showCancel = true, rightIconRes = R.drawable.note_icon, titleRes = R.string.patient_record_text)
public class NoteActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ScrollAwareAdapter.OnPositionListener, IntListener, InitLoadHolder.OnButtonClickListener{

    private int patientId;
    /**
     * At 0 the add button offers to add the patient instead of a note; it becomes 1 after request
     * 10001 returns OK.
     */
    private int relationship;
    private String patientName;
    private ListView listView;
    /**
     * Created on the first tap of the right title icon, then attached and detached on later taps.
     */
    private NoteTypeFragment noteTypeFragment;
    private NoteListAdapter noteListAdapter;
    /**
     * Kept so onActivityResult can forward results to the open menu.
     */
    private AddNoteMenuFragment addNoteMenuFragment;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-executes the adapter's own request, so the list reloads in place.
            if (noteListAdapter != null) {
                ((NoteListRequest) noteListAdapter.getRequest()).execute();
            }
        }
    };

    /**
     * Without name and relationship extras the screen reads a null name and relationship 1.
     */
    public static void start(Context context, int patientId) {
        context.startActivity(new Intent(context, NoteActivity.class).putExtra("patient_id", patientId));
    }

    public static Intent newIntent(Context context, int patientId, String patientName, int relationship) {
        return new Intent(context, NoteActivity.class).putExtra("patient_id", patientId)
                .putExtra("name", patientName).putExtra("relationship", relationship);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The -1 default makes a missing extra fail the check below.
        patientId = getIntent().getIntExtra("patient_id", -1);
        patientName = getIntent().getStringExtra("name");
        // The default of 1 sends add taps to the note menu.
        relationship = getIntent().getIntExtra("relationship", 1);

        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            setContentView(R.layout.common_ptr_list_add_layout);

            // add listeners
            findViewById(R.id.right_text_id).setOnClickListener(this);
            findViewById(R.id.common_add_id).setOnClickListener(this);

            // The divider stays hidden until onInt reports at least one row.
            findViewById(R.id.line_0_id).setVisibility(View.INVISIBLE);

            listView = (ListView) findViewById(R.id.common_list_view_id);
            listView.setOnItemClickListener(this);

            noteListAdapter = new NoteListAdapter((PtrClassicFrameLayout) findViewById(R.id.common_pull_layout_id), listView,
                    createNoteListRequest(patientId), this);
            noteListAdapter.init();
            noteListAdapter.setListener(this);

            // regist refresh receiver
            IntentFilter filter = new IntentFilter("refresh_note");
            // The broadcast action must match "refresh_note" exactly for the list to reload.
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);

            // add guide fragment
            if (!AppManager.getInstance().getSettingsStore().getNewPatient()) {
                // The guide dialog is queued only while the settings flag getNewPatient is false.
                enqueueDialog(new GuideDiseaseRecordFragment());
            }
        }
    }

    @Override
    protected void onDestroy() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                // The panel has three states: the first tap adds it to the frame, a tap while
                // detached reattaches it, and a tap while attached detaches it.
                if (noteTypeFragment == null) {
                    Analytics.trackPage(2, "doctor_note");
                    Analytics.trackEvent(this, "doctor_note", "goto_doctor_note_cat");

                    noteTypeFragment = new NoteTypeFragment();
                    noteTypeFragment.setListener(this);
                    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .add(R.id.common_frame_layout_id, noteTypeFragment, "note_type").commit();
                } else if (noteTypeFragment.isDetached()) {
                    Analytics.trackEvent(this, "doctor_note", "goto_doctor_note_cat");
                    getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .attach(noteTypeFragment).commit();
                } else {
                    Analytics.trackEvent(this, "doctor_note_cat", "close_doctor_note_cat");
                    getSupportFragmentManager().beginTransaction().detach(noteTypeFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
                }
                break;
            case R.id.common_add_id:
                Analytics.trackEvent(this, "doctor_note", "goto_doctor_note_add");
                if (relationship == 0) {
                    // The format string receives the patient name twice.
                    AddPatientFragment.newInstance(String.format(getString(R.string.format_of_add_patient),
                            patientName, patientName), patientId).show(getSupportFragmentManager(), null);
                } else {
                    addNoteMenuFragment = AddNoteMenuFragment.newInstance(patientId);
                    // The tag is the current time in milliseconds, so each showing gets its own
                    // tag.
                    addNoteMenuFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Analytics.trackEvent(this, "doctor_note", "goto_doctor_note_details");

        // Shifts the position past header views before asking the adapter for the item.
        Article2 info = (Article2) noteListAdapter.getItem(position - listView.getHeaderViewsCount());
        if (info != null) {
            H5NoteActivity.start(this, info.getId());
        }
    }

    @Override
    public void onPosition(int position) {
        // Removes the row at the position reported through OnPositionListener.
        noteListAdapter.removeItem(position);
    }

    @Override
    public void onInt(int count) {
        findViewById(R.id.line_0_id).setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onButtonClick() {
        // The empty-state button reuses the add button's click path, including its analytics event
        // and relationship check.
        findViewById(R.id.common_add_id).performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 returning OK sets relationship to 1, so later add taps open the note menu;
        // other results go to the menu while it is attached.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            relationship = 1;
        } else if (addNoteMenuFragment != null && !addNoteMenuFragment.isDetached()) {
            addNoteMenuFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Subclasses can override this to load the list with a different request.
     */
    protected NoteListRequest createNoteListRequest(int patientId) {
        return new NoteListRequest(patientId);
    }
}
