/*
 * Shows two introduction rows, one about transferring patients and one about remote consultation,
 * and opens each as a web page. Both URLs start from the h5.basic.url attribute read through
 * DbHelper. The first URL is joined here and opened in a shareable web view. The second passes
 * base and path separately to BaseWebActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.util.UrlUtil;

@HandleTitleBar(titleRes = R.string.transfer_patient_introduce, showCancel = true)
public class ServerIntroActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.server_introduce_layout);
        // Both rows reuse one text view ID, so each label is found inside its own row.
        View introduction = findViewById(R.id.common_introduction_id);
        introduction.setOnClickListener(this);
        ((TextView) introduction.findViewById(R.id.common_text_view_id))
                .setText(R.string.transfer_patient_introduce2);

        View remoteConsultation = findViewById(R.id.remote_consultation_introduce);
        remoteConsultation.setOnClickListener(this);
        ((TextView) remoteConsultation.findViewById(R.id.common_text_view_id))
                .setText(R.string.remote_consultation_introduce);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_introduction_id:
                // The base URL is read on every click, so a changed stored value takes effect
                // without reopening the screen.
                String url = UrlUtil.joinUrl(DbHelper.getInstance().getAttribute(
                        "h5.basic.url"), "/activity/page/consult-description");
                BaseShareWebActivity.start(this,
                        getString(R.string.transfer_patient_introduce), url, "20");
                break;
            case R.id.remote_consultation_introduce:
                BaseWebActivity.startWithPath(this,
                        getString(R.string.remote_consultation_introduce), DbHelper
                                .getInstance().getAttribute("h5.basic.url"),
                        "/app/page/expert/teleconsult-desc");
                break;
        }
    }

}
