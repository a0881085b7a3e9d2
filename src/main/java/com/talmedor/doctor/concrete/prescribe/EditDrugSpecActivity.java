/*
 * Edits one DrugSpec passed in through the intent: per-dose usage and amount, unit, usage method,
 * total amount and remark. Each control writes straight into that same DrugSpec object as it
 * changes. Picker dialogs report back through the listener methods, with request codes 155 and 156
 * telling the two unit pickers apart. On start, a DrugUsageRequest fetches the usual usage, and
 * onResult shows it for code 2017. Save checks the required fields in a fixed order and returns
 * the edited spec under "spec". A successful return from the drug detail screen returns the spec
 * under "remove" instead.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.activity.PureDrugDetailActivity;
import com.talmedor.doctor.api.DrugUsageRequest;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.FriendInquiry;
import com.talmedor.doctor.bean.Inquiry;
import com.talmedor.doctor.fragment.NormalSpecFragment2;

/**
 * 编辑药品规格信息界面
 *
 * 点击药品名称进入详情页，返回成功后向外部界面传回remove对象，由外部界面决定如何处理。
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.drug_detail_usage)
public class EditDrugSpecActivity extends LoadingActivity implements TextWatcher, View.OnClickListener,
        ResponseListener<Object>, OperationListFragment.OnOperationSelectedListener, PickUnitFragment.UnitListener,
        PickUsageFragment.UsageListener {

    /**
     * Mutated in place by every control, then returned whole on save.
     */
    private DrugSpec drugSpec;
    private ViewGroup usageLayout1;
    private ViewGroup usageLayout2;
    private View usageAddButton;
    private TextView usageView;
    private TextView usageCountView;
    private View usageDeleteButton;
    private TextView unitView;
    private TextView frequencyView;
    private ViewGroup operationLayout;
    private TextView operationView;
    private ViewGroup countLayout;
    private View countAddButton;
    private TextView countView;
    private View countDeleteButton;
    private TextView countUnitView;
    private EditText remarkEdit;
    /**
     * May be null. It is only passed on to the detail screen and used to choose the request
     * channel.
     */
    private Inquiry inquiry;

    /**
     * 创建跳转到本界面的Intent
     *
     * @param spec      药品对象
     * @param inquiry   问诊对象
     * @return 含有药品和问诊对象的Intent
     */
    public static Intent createIntent(Context context, DrugSpec spec, Inquiry inquiry) {
        Intent intent = new Intent(context, EditDrugSpecActivity.class);
        intent.putExtra("drug", spec);
        intent.putExtra("inquiry", inquiry);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.zhjk_drug_spec_layout2);

        this.inquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
        this.drugSpec = getIntent().getParcelableExtra("drug");

        // Without a spec there is nothing to edit, and every later step dereferences it.
        if (null == this.drugSpec) {
            finish();
            return;
        }

        findViewById(R.id.common_save).setOnClickListener(this);
        findViewById(R.id.normal_spec_id).setOnClickListener(this);

        TextView nameView = (TextView) findViewById(R.id.name);
        nameView.setText(null == drugSpec.getName() ? "" : drugSpec.getName());
        nameView.setOnClickListener(this);

        TextView specificationView = (TextView) findViewById(R.id.common_specification);
        specificationView.setText(null == drugSpec.getSpecification() ? "" : drugSpec.getSpecification());

        frequencyView = (TextView) findViewById(R.id.common_usage);
        frequencyView.setText(null == drugSpec.getNormalUsage() ? "" : drugSpec.getNormalUsage());

        usageLayout1 = (ViewGroup) findViewById(R.id.usage_layout_1);
        usageLayout1.setOnClickListener(this);
        usageView = (TextView) usageLayout1.findViewById(R.id.name);
        // timesInTime may be empty. In that case the hint set next is what the user sees.
        usageView.setText(drugSpec.getTimesInTime());
        usageView.setHint(R.string.drug_detail_hint16);


        usageLayout2 = (ViewGroup) findViewById(R.id.usage_layout_2);
        usageAddButton = usageLayout2.findViewById(R.id.common_add_id);
        usageAddButton.setOnClickListener(this);
        usageCountView = (TextView) usageLayout2.findViewById(R.id.common_count_id);
        // The text is set before the watcher is added, so this first value does not fire
        // afterTextChanged.
        usageCountView.setText(String.valueOf(drugSpec.getAmountInOneTime()));
        usageCountView.setTag(R.id.common_data, drugSpec.getAmountInOneTime());
        // The two-character limit caps typed amounts at 99, so parseInt in afterTextChanged cannot
        // overflow.
        usageCountView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        usageCountView.addTextChangedListener(this);
        usageDeleteButton = usageLayout2.findViewById(R.id.common_delete_id);
        usageDeleteButton.setOnClickListener(this);
        unitView = (TextView) usageLayout2.findViewById(R.id.common_unit);
        unitView.setOnClickListener(this);
        // An empty unit falls back to "片" and is written back to the spec. This way save's unit
        // check passes and the unit picker starts from it.
        unitView.setText(TextUtils.isEmpty(drugSpec.getUnit()) ? "片" : drugSpec.getUnit());
        drugSpec.setUnit(unitView.getText().toString());

        operationLayout = (ViewGroup) findViewById(R.id.operation_layout);
        operationLayout.setOnClickListener(this);
        operationView = (TextView) operationLayout.findViewById(R.id.name);
        // An empty operation falls back to "口服" and is written back to the spec, as with the unit.
        operationView.setText(TextUtils.isEmpty(drugSpec.getOperation()) ? "口服" : drugSpec.getOperation());
        drugSpec.setOperation(operationView.getText().toString());

        countLayout = (ViewGroup) findViewById(R.id.count_layout);
        countAddButton = countLayout.findViewById(R.id.common_add_id);
        countAddButton.setOnClickListener(this);
        countView = (TextView) countLayout.findViewById(R.id.common_count_id);
        countView.setText(String.valueOf(drugSpec.getAmount()));
        countView.setTag(R.id.common_data, drugSpec.getAmount());
        countDeleteButton = countLayout.findViewById(R.id.common_delete_id);
        countDeleteButton.setOnClickListener(this);
        countUnitView = (TextView) countLayout.findViewById(R.id.total_amount_unit);
        countUnitView.setOnClickListener(this);
        // The total-amount unit is display only. It always starts as "瓶/盒" and is never stored in
        // drugSpec.
        countUnitView.setText("瓶/盒");

        remarkEdit = (EditText) findViewById(R.id.common_remark_id);
        remarkEdit.setText(null == drugSpec.getRemark() ? "" : drugSpec.getRemark());
        remarkEdit.setSelection(remarkEdit.getText().length());

        // The channel is "FRIEND" for a FriendInquiry and "IM" for any other inquiry, including
        // null. The answer arrives in onResult.
        new DrugUsageRequest(drugSpec.getId(), (inquiry instanceof FriendInquiry) ? "FRIEND" : "IM", this).execute();
    }

    @Override
    public void onClick(View v) {
        // The validation throws in the save branch land in the catch below and become toasts.
        try {
            switch (v.getId()) {
                // Both counter rows use the same add and delete ids, so view identity decides
                // which counter changes.
                case R.id.common_add_id: {
                    if (v == usageAddButton) {
                        incrementCount(usageCountView);
                    }
                    else if (v == countAddButton) {
                        incrementCount(countView);
                    }
                    break;
                }

                case R.id.common_delete_id:
                    if (v == usageDeleteButton) {
                        decrementCount(usageCountView);
                    }
                    else if (v == countDeleteButton) {
                        decrementCount(countView);
                    }
                    break;

                case R.id.name: {
                    // Request code 157 is the one onActivityResult turns into a "remove" result.
                    startActivityForResult(PureDrugDetailActivity.intentForPure(
                            this, drugSpec, 0, inquiry), 157);
                    break;
                }

                case R.id.common_unit: {
                    // Code 155 marks the per-dose unit. onUnitSelected stores that one in
                    // drugSpec, while 156 only updates its label.
                    PickUnitFragment.newInstance(155, drugSpec.getUnit()).show(getSupportFragmentManager(), null);
                    break;
                }

                case R.id.total_amount_unit:
                    PickUnitFragment.newInstance(156, countUnitView.getText().toString()).show(getSupportFragmentManager(), null);
                    break;

                case R.id.normal_spec_id:
                    NormalSpecFragment2.newInstance(drugSpec).show(getSupportFragmentManager(), null);
                    break;

                case R.id.usage_layout_1:
                    PickUsageFragment.newInstance(drugSpec.getTimesInTime()).show(getSupportFragmentManager(), null);
                    break;

                case R.id.operation_layout:
                    OperationListFragment.newInstance(drugSpec.getOperation()).show(getSupportFragmentManager(), null);
                    break;

                case R.id.common_save: {
                    // The remark is trimmed and stored before validation, so a failed save still
                    // keeps it on the spec.
                    drugSpec.setRemark((null == remarkEdit.getText()) ? "" : remarkEdit.getText().toString().trim());

                    // The checks run in this order and only the first failure is shown. Each
                    // amount must be at least 1.
                    if (TextUtils.isEmpty(drugSpec.getTimesInTime()))
                        throw new RuntimeException("请选择用量");

                    if (drugSpec.getAmountInOneTime() < 1)
                        throw new RuntimeException("请设置用量数");

                    if (TextUtils.isEmpty(drugSpec.getUnit()))
                        throw new RuntimeException("请选择用量单位");

                    if (TextUtils.isEmpty(drugSpec.getOperation()))
                        throw new RuntimeException("请选择用法");

                    if (drugSpec.getAmount() < 1)
                        throw new RuntimeException("请设置药品数量");

                    // Cleared on every successful save, whatever its incoming value was.
                    drugSpec.setUseCommonUsage(false);

                    setResult(Activity.RESULT_OK, new Intent().putExtra("spec", drugSpec));
                    finish();
                    break;
                }
            }
        }
        catch (RuntimeException e) {
            showToast(e.getMessage());
        }
    }

    /**
     *
     * @param requestCode 页面请求回调码
     * @param resultCode Activity 已结束运行，已返回的结果码
     * @param data 已返回的意图对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave this screen as it is.
        if (Activity.RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case 157: {
                Intent intent = new Intent();
                // The unchanged spec object is returned under "remove" instead of "spec".
                intent.putExtra("remove", drugSpec);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    @Override
    public void onResult(Object response, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            case 2017:
                // Only a String response updates both the label and the spec. Any other type is
                // ignored.
                if (response instanceof String) {
                    String normalUsage = response.toString();
                    frequencyView.setText(normalUsage);
                    drugSpec.setNormalUsage(normalUsage);
                }
                break;
        }
    }

    @Override
    public void onUsageSelected(String usage) {
        drugSpec.setTimesInTime(usage);
        usageView.setText(usage);
    }

    @Override
    public void onOperationSelected(String operation) {
        drugSpec.setOperation(operation);
        operationView.setText(operation);
    }

    @Override
    public void onUnitSelected(int requestCode, String unit) {
        // 155 updates both the spec and the label. 156 changes only the total-amount unit label.
        switch (requestCode) {
            case 155:
                drugSpec.setUnit(unit);
                unitView.setText(unit);
                break;

            case 156:
                countUnitView.setText(unit);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 输入内容为数字时，同步每次用量
     *
     * @param s 当前输入框中的内容
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only all-digit text after trimming is applied. Clearing the field, or any non-digit
        // text, leaves the tag and the spec at their last value.
        String str = s.toString().trim();
        if (str.matches("\\d+")) {
            int amount = Integer.parseInt(str);
            usageCountView.setTag(R.id.common_data, amount);
            drugSpec.setAmountInOneTime(amount);
        }
    }

    /**
     * 增加数量
     *
     * @param view 文本视图
     */
    private void incrementCount(TextView view) {
        // A missing or non-Integer tag counts as 0, so the first tap gives 1.
        int val;
        if (view.getTag(R.id.common_data) instanceof Integer)
            val = (Integer) view.getTag(R.id.common_data);
        else
            val = 0;
        // The pre-increment passes the new value. For example, a tag of 3 becomes 4.
        setCount(view, ++val);
    }

    /**
     * 减少数量，最小0
     *
     * @param view 文本视图
     */
    private void decrementCount(TextView view) {
        int val;
        if (view.getTag(R.id.common_data) instanceof Integer)
            val = (Integer) view.getTag(R.id.common_data);
        else
            val = 0;
        val--;
        // Clamps at zero. A tag of 0 computes -1 and stores 0, which save then rejects as below 1.
        setCount(view, val < 0 ? 0 : val);
    }

    /**
     * 设置数量
     *
     * @param view 文本视图
     * @param count 数量
     */
    private void setCount(TextView view, int count) {
        // For usageCountView this setText also fires afterTextChanged, which writes the same
        // number. The explicit updates below cover countView, which has no watcher.
        view.setText(String.valueOf(count));
        view.setTag(R.id.common_data, count);

        // Only the two known counters map to spec fields. Any other view just gets its text and
        // tag.
        if (view == usageCountView) {
            drugSpec.setAmountInOneTime(count);
        }
        else if (view == countView) {
            drugSpec.setAmount(count);
        }
    }
}
