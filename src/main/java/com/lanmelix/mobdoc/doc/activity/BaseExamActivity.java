/*
 * Hosts an exam list fragment supplied by the subclass under a title bar, shows header text built
 * from a resource string and the app.domain.pc attribute, and opens a web page for applying when
 * the right title button is tapped.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.apply_make_exam3, titleRes = R.string.exam_list)
public abstract class BaseExamActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        this.setContentView(R.layout.common_exam_layout);
        ((TextView) this.findViewById(R.id.url_id)).setText(String.format(
                "%1$s%2$s", this.getString(R.string.common_exam_title_text),
                DbHelper.getInstance().getAttribute("app.domain.pc")));
        this.findViewById(R.id.right_text_id).setOnClickListener(this);
        // The fragment is added only when the container is empty, so after a recreate the fragment
        // restored by the fragment manager is reused instead of stacking a second one.
        if (this.getSupportFragmentManager().findFragmentById(R.id.common_frame_layout_id) == null) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.common_frame_layout_id, createContentFragment());
            ft.commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text_id://申请出量表
                // Opens the page path app/page/guide/exam/add relative to the base URL stored
                // under h5.basic.url.
                BaseWebActivity.startWithPath(
                        this, "", DbHelper.getInstance().getAttribute(
                                "h5.basic.url"), "app/page/guide/exam/add");
                break;
        }
    }

    protected abstract Fragment createContentFragment();

}
