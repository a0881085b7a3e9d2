/*
 * Lets the user type a new unit name and returns it under the extra "unit" when save is tapped.
 * Empty input keeps the screen open and shows a hint toast instead.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

/**
 * 新增单位Activity
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_save, titleRes = R.string.drug_detail_hint13)
public class AddUnitActivity extends LoadingActivity implements View.OnClickListener {
    private EditText unitEdit;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.add_unit_layout);

        // Only the save control gets a listener, so onClick handles just that id.
        findViewById(R.id.right_text_id).setOnClickListener(this);

        unitEdit = (EditText) findViewById(R.id.common_edit_text_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id: {
                // The text is not trimmed, so input of only spaces counts as non-empty and is
                // returned.
                String unit = (null == unitEdit.getText()) ? "" : unitEdit.getText().toString();
                if (!TextUtils.isEmpty(unit)) {
                    // The caller receives the raw typed unit through the "unit" extra.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("unit", unit));
                    finish();
                }
                else {
                    showToastRes(R.string.drug_detail_hint14);
                }
                break;
            }
        }
    }
}
