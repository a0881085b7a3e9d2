/*
 * Tabbed picker of education items for a chat, listing common items and the user's own items for
 * one disease. The title bar carries search and add actions. Picking an item opens the education
 * screen for a result, and adding an item leads to a switch to the second tab and a local refresh
 * broadcast. The search icon is toggled on page changes so it shows only while the parent's right
 * text action is hidden.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.callback.EducationListener;
import com.lanmelix.mobdoc.doc.fragment.ComChatEduFragment;
import com.lanmelix.mobdoc.doc.fragment.MineChatEduFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;

/**
 * 聊天患教单标签界面
 *
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_education)
public class ChatEduTabActivity extends BaseEditTabActivity implements EducationListener {

    /**疾病ID*/
    private int diseaseId;
    /**搜索按钮*/
    private TextView searchView;

    @Override
    public void initViews(Bundle args) {
        // The disease id defaults to -1, which fails the check below.
        diseaseId = getIntent().getIntExtra("disease_id", -1);
        if (diseaseId < 0){
            showToastRes(R.string.common_need_id);
            finish();
        }
        super.initViews(args);
        searchView = (TextView) findViewById(R.id.right_text_id_first);
        //设置搜索图标
        Drawable searchDrawable = ContextCompat.getDrawable(this, R.drawable.search_icon_white);
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set from
        // its minimum size first.
        searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());
        searchView.setCompoundDrawables(null, null, searchDrawable, null);
        searchView.setOnClickListener(this);
        //修改位置
        ViewGroup.LayoutParams params = searchView.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) params;
            // A LEFT_OF anchor of 0 removes that rule, so the search view can be pinned to the
            // parent's right edge instead.
            rParams.addRule(RelativeLayout.LEFT_OF, 0);
            rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    @Override
    protected String getFilterAction() {
        return "view_my_education";
    }

    @Override
    protected Fragment createCommonFragment() {
        // Both tab fragments are built for the same disease id.
        return ComChatEduFragment.newInstance(diseaseId);
    }

    @Override
    protected SwipeMineTplFragment createTplFragment() {
        return MineChatEduFragment.newInstance(diseaseId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_add_id:
                Analytics.logEvent(this, "education", "goto_education_add");
                // Code 101 marks a return from the add screen; it is handled in onActivityResult.
                startActivityForResult(new Intent(this, AddEduActivity.class), 101);
                break;
            case R.id.right_text_id:
                Analytics.logEvent(this, "education", "edit_education");
                // The edit action is logged here; the parent then handles the actual click.
                super.onClick(view);
                break;
            case R.id.right_text_id_first:
                startSearch();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 100 comes from the education screen and from search. The chosen item's
                // result is passed straight back to this screen's caller, and this screen closes.
                case 100:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case 101:
                    //患教单经过编辑后设置显示该界面
                    pager.setCurrentItem(1);
                    //通知界面数据刷新
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh"));
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The search icon's visibility is the reverse of the parent's right text.
        searchView.setVisibility(isRightTextShown() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onEducation(Education item) {
        // A picked item is opened under code 100, the same code search uses.
        EduMainActivity.start(this, item, 100);
    }

    /**开始搜索*/
    protected void startSearch(){
        // Started with code 100, so the chosen item is passed back like one from the education screen.
        startActivityForResult(new Intent(this, ChatEduSeekActivity.class), 100);
    }
}
