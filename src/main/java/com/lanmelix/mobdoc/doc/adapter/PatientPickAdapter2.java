/*
 * Makes the patient pick list a single-select list for schedules. The adapter loads in-hospital
 * patients and installs itself as the list's item click handler. A click marks that patient as
 * selected and reports the patient's id.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.PatientInfo2;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientListRequest;

/**
 * 日程的患者选择列表: 点选一行即标记选中并把患者id交给监听器
 */
public class PatientPickAdapter2 extends PatientPickAdapter implements AdapterView.OnItemClickListener {

    public interface PatientSelectListener {
        void onPatientSelected(int patientId);
    }

    private final PatientSelectListener listener;

    public PatientPickAdapter2(ListView listView, PatientSelectListener listener) {
        super(new InHospitalPatientListRequest(), listView);
        this.listener = listener;
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatientInfo2 patient = (PatientInfo2) parent.getItemAtPosition(position);
        if (patient != null) {
            // 同 PatientPickAdapter: 两个id之一为0, 合起来即患者的id
            int patientId = patient.getPatientId() | patient.getInHospitalPatientId();
            setSelectedId(patientId);
            // The listener is optional; the selection is marked even without one.
            if (listener != null) {
                listener.onPatientSelected(patientId);
            }
        }
    }
}
