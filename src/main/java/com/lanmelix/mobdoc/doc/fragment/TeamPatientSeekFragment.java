/*
 * A search picker over team patients supplied through its arguments. Choosing a patient closes the
 * picker only if a local contact with that id exists, and in every case it passes the patient to
 * the host activity when that activity implements OnPatientSelectedListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.adapter.TeamPatientListAdapter;
import com.lanmelix.mobdoc.doc.bean.TeamPatient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.ArrayList;

public class TeamPatientSeekFragment extends SeekerFragment<TeamPatient> implements SeekerFragment.ItemListener<TeamPatient> {

    public static TeamPatientSeekFragment newInstance(ArrayList<TeamPatient> teamPatients) {
        TeamPatientSeekFragment fragment = new TeamPatientSeekFragment();
        Bundle args = new Bundle(1);
        // The key holds whole patient objects, and createAdapter reads them back under the same
        // key.
        args.putParcelableArrayList("patient_ids", teamPatients);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Routes the seeker's item selections into onItemSelected below.
        setItemListener(this);
        // If the host activity does not implement the interface, selections are not passed on and
        // only the dismiss check runs.
        if (activity instanceof OnPatientSelectedListener) {
            listener = (OnPatientSelectedListener) activity;
        }
    }

    @Override
    public SearchListAdapter<TeamPatient> createAdapter(Activity activity, ListView listView) {
        ArrayList<TeamPatient> patients = getArguments().getParcelableArrayList("patient_ids");
        // Missing arguments produce an adapter over an empty list, not a null one.
        return new TeamPatientListAdapter(activity, listView, patients == null ? new ArrayList<TeamPatient>(0) : patients);
    }

    private OnPatientSelectedListener listener;

    @Override
    public void onItemSelected(TeamPatient patient) {
        // When there is no local contact for the id, the picker stays open, but the listener is
        // still called on the next line.
        if (DbHelper.getInstance().getContact(patient.getId()) != null) {
            dismissAllowingStateLoss();
        }
        if (listener != null) listener.onPatientSelected(patient);
    }

    public interface OnPatientSelectedListener {
        void onPatientSelected(TeamPatient teamPatient);
    }
}
