/*
 * Web-based drug detail screen. buildIntent packs a page url and the spec, amount and inquiry into
 * an intent, and initViews reads them back and wires the cart and add buttons. The add button
 * opens EditDrugSpecActivity. Its result comes back through onActivityResult, which hands an
 * edited or removed spec to returnSpec or returnRemoved; both set RESULT_OK and close the screen.
 * Subclasses retarget the intent with setClass and change what the add button says or does.
 */
package com.talmedor.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.util.UrlUtil;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.FriendInquiry;
import com.talmedor.doctor.bean.Inquiry;
import com.talmedor.doctor.concrete.prescribe.EditDrugSpecActivity;

import java.util.Locale;

/**
 * 详情基类
 */
public class DrugDetailActivity extends BaseWebActivity {


    /**
     * Taken from the launch intent in initViews so the add button can pass it on to the editor.
     */
    private DrugSpec spec;
    private Inquiry inquiry;

    public static Intent buildIntent(Context context, DrugSpec spec, int amount, Inquiry inquiry) {
        String url = UrlUtil.getBaseUrl() + String.format(Locale.CHINA,
                "/h5/drug/detail/detail.html?drugId=%s&noTaskBtn=1&scene=PRESCRIPTION", spec.getId());

        // For a FriendInquiry the scene value becomes FRIEND. For any other inquiry, including
        // null, the replacement leaves the url as it was.
        url = url.replaceAll("PRESCRIPTION", inquiry instanceof FriendInquiry ? "FRIEND" : "PRESCRIPTION");

        Intent intent = new Intent(context, DrugDetailActivity.class)
                .putExtra("url", url)
                .putExtra("title", "");

        intent.putExtra("spec", spec);
        intent.putExtra("amount", amount);
        intent.putExtra("inquiry", inquiry);

        return intent;
    }

    @Override
    public void showUploadChooser() {
        // Overridden to set this screen's detail layout.
        setContentView(R.layout.drug_detail_web_layout2);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        findViewById(R.id.common_add).setOnClickListener(this);

        spec = getIntent().getParcelableExtra("spec");
        inquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");

        // A missing spec or id ends the screen before the cart views are touched.
        if (null == spec || TextUtils.isEmpty(spec.getId())) {
            showToast("药品ID不能为空");
            finish();
            return;
        }

        int amount = getIntent().getIntExtra("amount", 0);

        TextView numberView = (TextView) findViewById(R.id.common_number);
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the amount is 0.
        numberView.setVisibility(amount > 0 ? View.VISIBLE : View.INVISIBLE);
        numberView.setText(String.valueOf(amount));
        ImageView imageView = (ImageView) findViewById(R.id.common_cart);
        imageView.setOnClickListener(this);
        imageView.setSelected(getIntent().getIntExtra("amount", 0) > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cart:
                // The cart icon returns RESULT_CANCELED, so the caller gets no spec back.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.common_add:
                // Request code 1231 is matched again in onActivityResult.
                startActivityForResult(EditDrugSpecActivity.createIntent(this, spec, inquiry), 1231);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1231:
                DrugSpec spec = data.getParcelableExtra("spec");
                if (spec != null) {
                    returnSpec(spec);
                }
                // Both extras are checked. If both were set, the setResult in returnRemoved
                // replaces the one from returnSpec.
                DrugSpec spec2 = data.getParcelableExtra("remove");
                if (spec2 != null) {
                    returnRemoved(spec2);
                }
                break;
        }
    }

    protected void returnSpec(DrugSpec spec) {
        setResult(RESULT_OK, new Intent().putExtra("spec", spec));
        finish();
    }

    protected void returnRemoved(DrugSpec spec) {
        setResult(RESULT_OK, new Intent().putExtra("remove", spec));
        finish();
    }

    public DrugSpec getSpec() {
        return spec;
    }
}
