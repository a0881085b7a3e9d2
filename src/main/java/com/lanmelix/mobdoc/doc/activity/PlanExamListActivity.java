/*
 * Shows a fixed list of exam items: launch copies the given items into the intent, and initViews
 * reads them back and binds them to the list view through an adapter.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ExamAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ViewExam;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案中检查项目列表页面
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.common_exam_table)
public class PlanExamListActivity extends BaseFragmentActivity {

    /**
     * 启动方法
     *
     * @param context  上下文
     * @param examList 项目列表
     */
    public static void launch(Context context, List<ViewExam> examList) {
        // Copying into an ArrayList gives the intent a concrete list it can carry; a null examList
        // throws here.
        ArrayList<ViewExam> list = new ArrayList<>(examList);
        context.startActivity(new Intent(context, PlanExamListActivity.class).
                putExtra("exam_list", list));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.common_list_layout);

        // A missing extra becomes an empty list, so the adapter never receives null.
        ArrayList<ViewExam> dataList = getIntent().getParcelableArrayListExtra("exam_list");
        if (dataList == null)
            dataList = new ArrayList<>(0);

        ListView listView = (ListView) findViewById(R.id.common_list_view_id);
        new ExamAdapter(listView, dataList);
    }
}
