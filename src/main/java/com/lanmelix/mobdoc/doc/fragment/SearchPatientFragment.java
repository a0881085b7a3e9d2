/*
 * Search dialog over an in-memory patient list: the list given to newInstance feeds
 * ContactAdapter4 when SeekerFragment builds the view, and the dialog closes itself when the list
 * is missing.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.ContactAdapter4;
import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.bean.PatientInfo2;

import java.util.List;

/**
 * 查找患者列表界面
 * 
 */
public class SearchPatientFragment extends SeekerFragment<PatientInfo2> {

    /**
     * Held only in memory, not in the arguments, so it is lost when the system recreates the
     * fragment.
     */
    private List<PatientInfo2> patients;

    public static SearchPatientFragment newInstance(List<PatientInfo2> patients) {
        SearchPatientFragment fragment = new SearchPatientFragment();
        fragment.setPatients(patients);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has neither the list nor its pick listener: it closes.
        if (patients == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public SearchListAdapter<PatientInfo2> createAdapter(Activity activity, ListView listView) {
        return new ContactAdapter4(activity, listView, patients);
    }

    public void setPatients(List<PatientInfo2> patients) {
        this.patients = patients;
    }
}
