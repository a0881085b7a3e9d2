/*
 * Loads the dialing patient list, reusing the in-hospital patient list request with only the path
 * changed.
 */
package com.lanmelix.mobdoc.doc.request;

public class DialPatientListRequest extends InHospitalPatientListRequest {

    @Override
    protected String getPath() {
        return "doctor/dial/patient/list-patient";
    }
}
