/*
 * Shows the details of one drug SKU. initViews reads "sku_id" from the intent. An id of zero or
 * less shows a toast and finishes without inflating a layout. Otherwise it binds the views, sets
 * up the auto-scrolling image banner and starts a DrugDetailRequest. onResult handles apiId 204:
 * it fills every text field, using "" for missing values, and fills the banner only when the
 * response has images. The banner indicator follows the pager through onPageSelected.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DrugDetailBannerAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DrugDetail;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.DrugDetailRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;
import com.lanmelix.mobdoc.doc.widget.CircleIndicator;
import com.lanmelix.mobdoc.doc.widget.autoscrollviewpager.AutoScrollViewPager;

import java.util.List;

@HandleTitleBar(
        titleRes = R.string.drug_detail,
        showCancel = true
)
public class DrugDetailActivity extends LoadingActivity implements ViewPager.OnPageChangeListener, ResultCallback<DrugDetail> {
    /**
     * 药品sku Id
     */
    private int skuId;
    /**
     * 图片轮播视图区
     */
    private View bannerLayout;
    /**
     * 图片轮播viewPager
     */
    private AutoScrollViewPager bannerPager;
    /**
     * 图片轮播指示器
     */
    private CircleIndicator bannerIndicator;

    //视图
    private TextView titleView;
    private TextView supplementView;
    private TextView commonNameView;
    private TextView manufacturerView;
    private TextView dosageFormView;
    private TextView specificationView;
    private TextView approveNumView;
    private TextView effectsView;
    private TextView effectsInteractionView;
    private TextView componentView;
    private TextView usageView;
    private TextView reactionView;
    private TextView noticeView;

    /**
     * 根据药品SkuId创建intent
     *
     * @param skuId   药品SkuId
     */
    public static Intent createIntent(Context context, int skuId) {
        // The id is stored under "sku_id", the same key initViews reads back.
        Intent intent = new Intent(context, DrugDetailActivity.class);
        intent.putExtra("sku_id", skuId);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        skuId = getIntent().getIntExtra("sku_id", 0);
        // getIntExtra returns 0 when "sku_id" is missing, so a missing extra also ends up here.
        // The views stay unbound because the layout is never set.
        if (skuId <= 0) {//ERROR
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            setContentView(R.layout.activity_drug_detail);
            bannerLayout = findViewById(R.id.banner_layout_id);
            bannerPager = (AutoScrollViewPager) bannerLayout.findViewById(R.id.common_view_pager_id);
            bannerPager.setBorderAnimation(false);
            // The banner advances automatically every 3000 ms, which is 3 seconds per image.
            bannerPager.setInterval(3000L);//轮播间隔
            titleView = (TextView) findViewById(R.id.tvTitle);
            supplementView = (TextView) findViewById(R.id.tvSupplement);
            commonNameView = (TextView) findViewById(R.id.tvCommonName);
            manufacturerView = (TextView) findViewById(R.id.tvManufacturer);
            dosageFormView = (TextView) findViewById(R.id.tvDosageForm);
            specificationView = (TextView) findViewById(R.id.tvSpecification);
            approveNumView = (TextView) findViewById(R.id.tvApproveNum);
            effectsView = (TextView) findViewById(R.id.tvEffects);
            effectsInteractionView = (TextView) findViewById(R.id.tvEffectsInteraction);
            componentView = (TextView) findViewById(R.id.tvComponent);
            usageView = (TextView) findViewById(R.id.tvUsage);
            reactionView = (TextView) findViewById(R.id.tvReaction);
            noticeView = (TextView) findViewById(R.id.tvNotice);

            //请求药品详情
            new DrugDetailRequest(skuId, this, this, this).execute();
        }
    }

    @Override
    public void onResult(DrugDetail resBean, int apiId, ApiRequest request) {
        switch (apiId) {
            case 204:
                // A null response leaves every view as it was inflated.
                if (resBean != null) {
                    // TextUtils.isEmpty is true for both null and "", so each field receives ""
                    // rather than null. The same pattern is used for every field below.
                    titleView.setText(TextUtils.isEmpty(resBean.getName()) ? "" : resBean.getName());
                    supplementView.setText(TextUtils.isEmpty(resBean.getFunctionalIndications()) ? "" : resBean.getFunctionalIndications());
                    //轮播区
                    List<String> images = resBean.getImage();
                    // The banner is resized to 360 dp and given an adapter only when the image
                    // list is non-null and non-empty. Otherwise it keeps its height from the
                    // layout and has no pages.
                    if (images != null && !images.isEmpty()) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                BitmapUtil.dpToPx(this, 360));
                        bannerLayout.setLayoutParams(layoutParams);
                        // This activity becomes the page listener in the same block that assigns
                        // bannerIndicator, which onPageSelected relies on.
                        bannerPager.setOnPageChangeListener(this);
                        bannerPager.setAdapter(new DrugDetailBannerAdapter(this, images));
                        bannerIndicator = (CircleIndicator) bannerLayout.findViewById(R.id.circle_indicator);
                        // The indicator count is set only when there are at least two images. A
                        // single image leaves the count unset.
                        if (images.size() > 1) {
                            bannerIndicator.setCount(images.size());
                        }
                    }
                    commonNameView.setText(TextUtils.isEmpty(resBean.getCommonName()) ? "" : resBean.getCommonName());
                    manufacturerView.setText(TextUtils.isEmpty(resBean.getManufacturer()) ? "" : resBean.getManufacturer());
                    dosageFormView.setText(TextUtils.isEmpty(resBean.getDosageForm()) ? "" : resBean.getDosageForm());
                    specificationView.setText(TextUtils.isEmpty(resBean.getSpecification()) ? "" : resBean.getSpecification());
                    approveNumView.setText(TextUtils.isEmpty(resBean.getApprovalNumber()) ? "" : resBean.getApprovalNumber());
                    effectsView.setText(TextUtils.isEmpty(resBean.getEffects()) ? "" : resBean.getEffects());
                    effectsInteractionView.setText(TextUtils.isEmpty(resBean.getDrugInteractions()) ? "" : resBean.getDrugInteractions());
                    componentView.setText(TextUtils.isEmpty(resBean.getMajorComponent()) ? "" : resBean.getMajorComponent());
                    usageView.setText(TextUtils.isEmpty(resBean.getUsage()) ? "" : resBean.getUsage());
                    reactionView.setText(TextUtils.isEmpty(resBean.getAdverseReactions()) ? "" : resBean.getAdverseReactions());
                    noticeView.setText(TextUtils.isEmpty(resBean.getAvoidNotices()) ? "" : resBean.getAvoidNotices());
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the indicator dot to the banner page now showing.
        bannerIndicator.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }


}
