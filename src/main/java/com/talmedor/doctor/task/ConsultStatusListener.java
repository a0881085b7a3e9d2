/*
 * Handles a consult status response by raising the matching red-point counter and broadcasting the
 * status locally under "consult_tab_red_point".
 */
package com.talmedor.doctor.task;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.Consult;

public class ConsultStatusListener implements ResponseListener<Consult> {

    @Override
    public void onResult(Consult data, int tag, BaseApiRequest request) {

        // The object returned here serves as the context for both the preferences and the
        // broadcast manager.
        AppManager manager = AppManager.initImageLoader();
        RedPointPrefs prefs = new RedPointPrefs(manager);
        // Only NEW and DOING raise a counter, each by one (for example from 3 to 4); other
        // statuses are still broadcast.
        switch (data.getStatus()) {
            case NEW:
                prefs.setPrescribeConsultNew(prefs.getPrescribeConsultNew() + 1);
                break;
            case DOING:
                prefs.setPrescribeConsultDoing(prefs.getPrescribeConsultDoing() + 1);
                break;
            default:
                break;
        }

        Intent intent = new Intent("consult_tab_red_point");
        intent.putExtra("status", data.getStatus());
        LocalBroadcastManager.getInstance(manager).sendBroadcast(intent);
    }
}
