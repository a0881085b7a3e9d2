/*
 * Runnable that holds one DrugPatient and saves it through DbHelper when run, on whichever thread
 * executes it.
 */
package com.lanmelix.mobdoc.doc.chat;

import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

/**
 * 保存用药患者的任务。
 */
public class DrugPatientSaveTask implements Runnable {

    private DrugPatient patient;

    public DrugPatientSaveTask(DrugPatient patient) {
        this.patient = patient;
    }

    @Override
    public void run() {
        DbHelper.getInstance().saveDrugPatient(patient);
    }

}
