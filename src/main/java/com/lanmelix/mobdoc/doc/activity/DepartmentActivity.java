/*
 * Picks a department in a given hospital and then a job title, returning both to the caller. The
 * list comes from DepartmentListRequest through DepartmentAdapter. A choice can come from a row
 * click, the search dialog or a typed new name, and all three go through selectDepartment. That
 * method keeps the department in listView's tag and opens JobListActivity. When that activity
 * returns OK, the department is added to its result intent, which is passed back as this
 * activity's result.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DepartmentAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.fragment.AddDepartFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.fragment.DptSeekFragment;
import com.lanmelix.mobdoc.doc.fragment.SeekerFragment;
import com.lanmelix.mobdoc.doc.request.DepartmentListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * Title: DepartmentActivity.
 * <p/>
 * Description:. 科室选择Activity.
 * </P>
 */
@HandleTitleBar(titleRes = R.string.common_hospital_room, showCancel = true)
public class DepartmentActivity extends LoadingActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BaseEditTextChoiceFragment.OnTextConfirmListener,
        SeekerFragment.ItemListener<Department> {

    //医院id值.
    private static final String KEY_HOSPITAL_ID = "hospital_id";

    /**
     * 科内列表数据.
     */
    private DepartmentAdapter adapter;

    /**
     * 科内列表.
     */
    protected ListView listView;
    /**
     * 找不到科室时的入口.
     */
    private TextView notFoundView;

    /**
     * 布局.
     */
    private FrameLayout frameLayout;

    /**
     * 打开科室选择页面.
     *
     * @param activity    调用者的Activity本地化引用.
     * @param hospitalId  所在医院的id值, 请大于-1.
     * @param requestCode 请求码, 使用onActivityResult方式接收结果.
     */
    public static void start(Activity activity, int hospitalId, int requestCode) {
        // The id is required, and initViews ends the screen with a toast when it is below 0.
        activity.startActivityForResult(new Intent(activity, DepartmentActivity.class)
                .putExtra(KEY_HOSPITAL_ID, hospitalId), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        int hospitalId = getIntent().getIntExtra(KEY_HOSPITAL_ID, -1);
        // A missing extra reads as -1 and is rejected like any other negative id.
        if (hospitalId < 0) {
            showToast(getString(R.string.common_invalid_id));
            finish();
            return;
        }
        setContentView(R.layout.no_need_item_layout_search);
        findViewById(R.id.common_search_id).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setFooterDividersEnabled(true);
        frameLayout = (FrameLayout) findViewById(R.id.common_frame_layout_id);
        notFoundView = (TextView) findViewById(R.id.common_text_view_id);
        notFoundView.setText(R.string.no_find_your_department);
        notFoundView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        adapter = new DepartmentAdapter(frameLayout, new DepartmentListRequest(hospitalId), listView);
        adapter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search_id:
                Analytics.trackEvent(this, "complete_profile", "register_department_search");
                // The search dialog is given the items already loaded into the adapter, so it can
                // only search what the list holds.
                DptSeekFragment dptFragment = DptSeekFragment.newInstance(adapter.getItems(), this);
                dptFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                break;
            case R.id.common_text_view_id: //新增同时选择.
                Analytics.trackEvent(this, "complete_profile", "click_register_department_not_found");
                AddDepartFragment fragment = new AddDepartFragment();
                fragment.setOnConfirmListener(this);
                // This dialog is shown with a null tag, while the search dialog gets a time-based
                // one.
                fragment.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent from JobListActivity is reused, so the caller receives its extras plus
        // the department under department_tag. A cancelled job choice leaves this screen open for
        // another pick.
        if (requestCode == 10040 && resultCode == RESULT_OK) {
            data.putExtra("department_tag", (Department) listView.getTag());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views shift list positions, so they are subtracted: with one header, position 2
        // is adapter item 1.
        selectDepartment((Department) adapter.getItem(position - listView.getHeaderViewsCount()));
    }

    @Override
    public void onItemSelected(Department item) {
        selectDepartment(item);
    }

    @Override
    public void onConfirm(String content) {
        Analytics.trackEvent(this, "complete_profile", "register_add_new_department");
        // A typed department is built with id -1 and the entered name.
        selectDepartment(new Department(-1, content));
    }

    /**
     * 选择科室,然后跳转职称.
     *
     * @param department 科室信息.
     */
    protected void selectDepartment(Department department) {
        // The tag holds the chosen department until onActivityResult reads it back, and a later
        // selection overwrites it.
        listView.setTag(department);
        //跳转至职称
        startActivityForResult(new Intent(this, JobListActivity.class), 10040);
    }
}
