/*
 * Shows one patient's summary card: avatar, diagnosis, group, current treatment plan and care
 * team, plus a toggle for patient consultation. newInstance stores the patient id and the toggle's
 * initial state as arguments. createView reads them, wires click handlers and sends a
 * PatientCardRequest with this fragment as callback; onResponse then fills the views. Clicks open
 * other screens, and results from request codes 101, 102 and 103 return through onActivityResult
 * to update the card in place or reload it. A local broadcast receiver is registered in
 * onCreateView and unregistered in onDestroyView, so it is active only while the view exists.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.analytics.AnalyticsTracker;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BeenInviteTeamActivity;
import com.lanmelix.mobdoc.doc.activity.DiseaseActivity;
import com.lanmelix.mobdoc.doc.activity.ExamActivity;
import com.lanmelix.mobdoc.doc.activity.InviteTeamActivity;
import com.lanmelix.mobdoc.doc.activity.ModGroupActivity;
import com.lanmelix.mobdoc.doc.activity.NoteActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PtnTreatPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewChemoPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewRadioPlanActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.GroupMember;
import com.lanmelix.mobdoc.doc.bean.PatientInfo;
import com.lanmelix.mobdoc.doc.bean.TreatPlanInfo;
import com.lanmelix.mobdoc.doc.cache.PatientCache;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ErrorListener;
import com.lanmelix.mobdoc.doc.request.ResponseCallback;
import com.lanmelix.mobdoc.doc.request.PatientCardRequest;
import com.lanmelix.mobdoc.doc.request.DataRequest;
import com.lanmelix.mobdoc.doc.request.AskServiceRequest;
import com.lanmelix.mobdoc.doc.request.DiseaseUpdateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：患者卡片
 */
public class PatientCardFragment extends BaseFragment implements View.OnClickListener,
		ErrorListener, ResponseCallback<Object> {

	/**分组TextView*/
	private TextView groupNameView;
	/**分组Layout*/
	LinearLayout groupLayout;
	/**核心卡片数据请求*/
	DataRequest dataRequest;
	/**患者ID*/
	private int patientId;
	/**疾病名TextView*/
	private TextView diseaseNameView;
	/**增加治疗计划*/
	private TextView addView;
	/**头像*/
	private ImageView avatarView;
	/**开启/关闭患者咨询*/
	private ImageView askServiceIcon;
	/**治疗方案时间/无治疗方案提示*/
	private TextView timeView;
	/**成员少于两人时显示添加*/
	private TextView forwardView;
	/**监听卡片刷新广播*/
	private BroadcastReceiver refreshReceiver = new CardRefreshReceiver(PatientCardFragment.this);
	
	/**
	 * Builds the fragment with its arguments; an askServiceTag of 1 makes the consultation icon
	 * start selected, and any other value leaves it unselected.
	 */
	public static PatientCardFragment newInstance(int patientId, int askServiceTag){
		PatientCardFragment patientCardFragment = new PatientCardFragment();
		Bundle bundle = new Bundle(2);
		bundle.putInt("patientId", patientId);
		bundle.putInt("askServiceTag", askServiceTag);
		patientCardFragment.setArguments(bundle);
		return patientCardFragment;
	}
	
	/**
	 * 展示分组信息
	 * @param groupName 分组名
	 */
	private void showGroup(int groupId, final String groupName){
		//分组
		String text = String.format("分组  %s", groupName);
		// The prefix "分组" fills indices 0–2, two spaces fill 2–4, and the name starts at 4; for
		// example, a group name "A组" gives "分组  A组" of length 6, so the second span covers 4–6.
		SpannableString s = new SpannableString(text);
		
		//前缀文本"分组"设置为不同于其他文本的颜色
		ForegroundColorSpan what_1 = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.patient_card_color_prefix));
		s.setSpan(what_1, 0, 2,	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//分组名文本设置为不同于其他文本的颜色
		ForegroundColorSpan what_2 = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.patient_card_text_color));
		// EXCLUSIVE_INCLUSIVE means text later appended at the end also takes the name colour.
		s.setSpan(what_2, 4, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		groupNameView.setText(s);
		// The tag keeps the group id so the group click handler can pass the current id to
		// ModGroupActivity; that handler falls back to 0 if no Integer tag is set yet.
		groupNameView.setTag(groupId);	//设置Tag
	}
	
	/**
	 * 展示诊断信息
	 * @param diagnosis 疾病名称
	 * @param systemDiagnosis 疾病分期
	 */
	private void showDiagnosis(int diseaseId, String diagnosis, String systemDiagnosis){
		//诊断
		String text = String.format("诊断  %s", String.format("%1$s%2$s", diagnosis == null ? "" : diagnosis,
				systemDiagnosis == null ? "" : systemDiagnosis));
		// The disease name and stage are joined without a separator, and a null part becomes
		// empty; for example, "肺癌" and "IV期" give "诊断  肺癌IV期", while both null give "诊断  " and an
		// empty span at 4–4.
		SpannableString s = new SpannableString(text);
		
		//前缀文本"诊断"设置为不同于其他文本的颜色
		ForegroundColorSpan what_1 = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.patient_card_color_prefix));
		s.setSpan(what_1, 0, 2,	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//诊断文本设置为不同于其他文本的颜色
		ForegroundColorSpan what_2 = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.patient_card_text_color));
		s.setSpan(what_2, 4, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		diseaseNameView.setText(s);
		diseaseNameView.setTag(diseaseId);	//设置Tag
	}

	
	/**
	 * Views are looked up first so the ask-service icon and the close layout work even without a
	 * valid patient. Every other click handler and the card request are set up only when patientId
	 * is above the -1 default.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.patient_card_layout, null);

		avatarView = (ImageView) view.findViewById(R.id.avatar_id);
		askServiceIcon =  (ImageView) view.findViewById(R.id.ask_service_id);
		// A missing tag defaults to 0, which leaves the icon unselected.
		int tag = getArguments().getInt("askServiceTag",0);
		askServiceIcon.setSelected(tag == 1);
		askServiceIcon.setOnClickListener(this);
		diseaseNameView = (TextView) view.findViewById(R.id.disease_name_tv_id);
		groupNameView = (TextView) view.findViewById(R.id.group_name_tv_id);
		timeView = (TextView) view.findViewById(R.id.time_id);
		addView = (TextView) view.findViewById(R.id.common_add_id);
		groupLayout = (LinearLayout) view.findViewById(R.id.group_linear_layout_id);
		forwardView = (TextView) view.findViewById(R.id.common_forward_id);
		

		View comLinearLayoutView = view.findViewById(R.id.common_linear_layout_id);
		comLinearLayoutView.setOnClickListener(this);
		//关闭卡片
		View comRelLayoutView = view.findViewById(R.id.common_relate_layout_id);
		comRelLayoutView.setOnClickListener(this);

		Bundle bundle = getArguments();
		patientId = bundle.getInt("patientId", -1);
		if(patientId > -1) {
			//获取'核心卡片'数据
			avatarView.setOnClickListener(this);
			addView.setOnClickListener(this);
			view.findViewById(R.id.data_track_id).setOnClickListener(this);
			view.findViewById(R.id.questionnaire_survey_id).setOnClickListener(this);
			view.findViewById(R.id.patient_record_id).setOnClickListener(this);
			diseaseNameView.setOnClickListener(this);
			groupNameView.setOnClickListener(this);

			// Kept in a field so a later result with request code 103 can send the same request
			// again.
			dataRequest = new PatientCardRequest(patientId, this);
			dataRequest.send();
		}
		return view;
	}


	/**
	 * 请求成功之后回调
	 */
	@Override
	public void onResponse(Object result, int requestCode, RequestError request) {
		// The requestCode tells apart the card load, which returns a TreatPlanInfo, and the
		// consultation toggle, which reads its new state from the request object instead of from
		// result.
		switch (requestCode) {
			case 10:	//核心卡片
				// The response can arrive after the fragment has left its activity or lost its
				// view; in that case the card is not updated.
				if(getActivity() != null && getView() != null) {
					TreatPlanInfo treatPlanInfo = (TreatPlanInfo) result;
					if(treatPlanInfo != null) {
						//更改协同点击事件
						View groupContainerView = getView().findViewById(R.id.group_container_id);
						// The team container becomes clickable only here, so its click handler can
						// rely on the TreatPlanInfo tag being set.
						groupContainerView.setOnClickListener(this);
						groupContainerView.setTag(treatPlanInfo);
						
						//头像
						ImageLoader.getInstance().displayImage(treatPlanInfo.getAvatar() == null ? "" : treatPlanInfo.getAvatar(),
								avatarView, AppManager.getInstance().getAvatarOptions());
						//诊断
						showDiagnosis(treatPlanInfo.getDiseaseId(), treatPlanInfo.getDiagnosis(), treatPlanInfo.getDiseasePeriod());
						//分组
						showGroup(treatPlanInfo.getGroupId(),treatPlanInfo.getGroupName());	
						//治疗方案时间
						final boolean hasPlan = !TextUtils.isEmpty(treatPlanInfo.getPlanTime());
						// A plan counts as present only when its time is non-empty; it then shows
						// "name  time" in the main colour, otherwise a gray "no plan" string.
						final String timeTmp = !hasPlan ? AppManager.getInstance().getString(R.string.has_no_treat_plan) :
							String.format("%1$s  %2$s", (treatPlanInfo.getPlanName() == null ? "" : treatPlanInfo.getPlanName()),
									(treatPlanInfo.getPlanTime() == null ? "" : treatPlanInfo.getPlanTime()));
						timeView.setText(timeTmp);
						timeView.setTextColor(AppManager.getInstance().getResources().getColor(hasPlan ?
								R.color.main_color : R.color.common_gray_color_prefix));
						//跳转治疗方案
						timeView.setOnClickListener(hasPlan ? this : null);
						// Without a plan the time view has no click listener, so the tag is only
						// read on the path where a plan exists.
						timeView.setTag(treatPlanInfo);

						//增加治疗方案
						addView.setVisibility(hasPlan ? View.GONE : View.VISIBLE);

						List<GroupMember> groupMemberList = treatPlanInfo.getMembers();
						// A null member list is treated as empty, so the size checks and subList
						// below need no null handling.
						if(groupMemberList == null) {
							groupMemberList = new ArrayList<GroupMember>(0);
						}

						// With fewer than two members the forward view shows the "add" text;
						// otherwise it is blanked.
						forwardView.setText(groupMemberList.size() < 2 ?
								AppManager.getInstance().getString(R.string.common_add) : "");

						//只显示群体范围内的三人
						final int MEMBERS_VISIBLE_MAX = 3;
						// Takes at most three members: 5 members give subList(0, 3), and 2 members
						// give subList(0, 2).
						List<GroupMember> sonList = groupMemberList.subList(0, MEMBERS_VISIBLE_MAX > groupMemberList.size() ?
								groupMemberList.size() : MEMBERS_VISIBLE_MAX);

						//计算分组最大可显示控件
						ViewTreeObserver vto = groupLayout.getViewTreeObserver();
						// The list is handed to a listener on the group layout's view tree
						// observer. Each successful card response adds another listener to that
						// observer.
						vto.addOnGlobalLayoutListener(new GroupLayoutListener(this, sonList));
					}
				}

				break;
			case 74:			//开启/关闭咨询
				AskServiceRequest serviceRequest = (AskServiceRequest) request ;
				// The icon changes only after the server confirms the toggle; a state of 1 means
				// consultation is on.
				askServiceIcon.setSelected(serviceRequest.getState() == 1);
				LocalBroadcastManager.getInstance(getAppContext())
						.sendBroadcast(new Intent("chat_tab_refresh"));
				break;
		}
	}

	/**
	 * 网络请求异常
	 */
	@Override
	public void onError(String message, int requestCode, int errcode,
			RequestError error) {

		// Every request failure is reported the same way, by showing the server message, whatever
		// the request code.
		showMessage(message);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
		case 101:	//选择疾病
			// The screen is redrawn first from the chosen disease and period, then the change is
			// sent to the server. If the result has no period or no disease, nothing happens.
			if(Activity.RESULT_OK == resultCode){
				AnalyticsTracker.track(getActivity(), "patient_operation",  "disease_changed");
				String period = data.getStringExtra("disease_period");
				if (period != null ){
					Disease temp = data.getParcelableExtra("disease_id");
					if(temp != null){
						//刷新页面
						showDiagnosis(temp.getId(),temp.getName(),period);
						//发送更新请求诊断
						DiseaseUpdateRequest request = new DiseaseUpdateRequest( patientId , temp.getId() , temp.getName(),period, this);
						//请求更新
						request.send();
					}
				}
			}
			break;
		case 102:	//选择分组

			if(Activity.RESULT_OK == resultCode){
				// A missing group id becomes -1 and a missing name becomes "", so the card still
				// shows the "分组" prefix.
				int groupId=data.getIntExtra("group_id", -1);
				showGroup(groupId,
						data.getStringExtra("group_name")==null? "": data.getStringExtra("group_name"));
			}
			
			break;
		case 103:	//刷新数据
			if(resultCode == Activity.RESULT_OK){
				// Used after the team screens return with success, so that team changes show up in
				// a fresh card load.
				dataRequest.send();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.questionnaire_survey_id:
				AnalyticsTracker.track(getActivity(), "patient_operation", "goto_exam");
				ExamActivity.start(getActivity(), patientId);
				break;
			case R.id.common_relate_layout_id:	//关闭卡片
				// The card is detached rather than removed; commitAllowingStateLoss lets the close
				// run even after the host activity's state is saved.
				getFragmentManager().beginTransaction().setTransition(
						8194).detach(this).commitAllowingStateLoss();
				break;
			case R.id.disease_name_tv_id://修改疾病

				AnalyticsTracker.track(getActivity(), "patient_operation",  "disease");
				startActivityForResult(new Intent(getActivity(), DiseaseActivity.class),
						101);
				break;
			case R.id.group_name_tv_id:{
				AnalyticsTracker.track(getActivity(), "patient_operation",  "goto_group_change");

				// Uses the id stored by showGroup; before any group has been shown, it passes 0.
				int groupId = (groupNameView.getTag() instanceof Integer) ?
						(Integer) groupNameView.getTag() : 0;
				ModGroupActivity.startForResult(PatientCardFragment.this, patientId, groupId,
						102);
			}
				break;
			case R.id.patient_record_id:	//病历书写
				AnalyticsTracker.track(getActivity(), "patient_operation",  "goto_doctor_note");
				NoteActivity.start(getActivity(), patientId);
				break;
			case R.id.group_container_id:
				AnalyticsTracker.track(getActivity(), "patient_operation",  "goto_ collaboration");
				// This cast relies on the tag set in onResponse, the only place the container gets
				// a click listener.
				TreatPlanInfo treatPlanInfo = (TreatPlanInfo) v.getTag();
				// A role of 1 opens InviteTeamActivity and any other role opens
				// BeenInviteTeamActivity; both use request code 103, so returning with RESULT_OK
				// reloads the card.
				if (treatPlanInfo.getRole() == 1) {

					InviteTeamActivity.startForResult(this, this.patientId,
							treatPlanInfo.getTeamId(), 103);
				} else {
					BeenInviteTeamActivity.startForResult(this, this.patientId,
							treatPlanInfo.getTeamId(), 103);
				}
				break;
			case R.id.avatar_id:	//个人信息
				PtnInfoActivity.startForResult(getActivity(), patientId, 10004);
				break;
			case R.id.ask_service_id:
				AnalyticsTracker.track(getActivity(), "patient_operation",
						v.isSelected() ? "close_patient_consult" : "open_patient_consult");
				PatientInfo ptn = PatientCache.getInstance().getPatient(patientId);
				// Consultation can be toggled only for a cached patient whose bind state is not 0.
				// An unbound cached patient gets a prompt to add a mobile number, and a patient
				// missing from the cache gets no feedback.
				if(ptn == null || ptn.getBindState() == 0){
					//未开通时提示添加手机号
					if(ptn != null){
						String tipsInfo = String.format(getString(R.string.format_of_ask_service_note_notice),
								ptn.getName(),ptn.getName());
						AddPtnWithMobileFragment.newInstance(tipsInfo,
								ptn.getMobile()).show(getChildFragmentManager(),null);
					}
				} else {
					//发送更新请求
					AskServiceRequest serviceRequest = new AskServiceRequest(PatientCardFragment.this , this,
							patientId ,  v.isSelected() ? 0 : 1 );
					serviceRequest.send();
				}
				break;
			case R.id.data_track_id:
			// Both the data-tracking entry and the add-plan view open the same treatment plan
			// screen.
			case R.id.common_add_id: {
				//跳转到数据追踪页面
				AnalyticsTracker.track(getActivity(), "patient_operation",  "goto_patient_data_tracking");
				PtnTreatPlanActivity.start(getActivity(), patientId);
			}
			break;
			case R.id.time_id: {	//查看治疗方案
				AnalyticsTracker.track(getActivity(), "patient_operation",  "goto_treatment_plan_details");
				TreatPlanInfo treatPlan = (TreatPlanInfo) v.getTag();
				if(treatPlan != null) {
					// Plan type 1 opens the chemotherapy view and 2 the radiotherapy view; other
					// types do nothing. Note that the two starts take planId and patientId in
					// opposite order.
					int planType = treatPlan.getPlanType();
					if(planType == 1) {	//化疗
						ViewChemoPlanActivity.start(getActivity(), treatPlan.getPlanId(), patientId, treatPlan.getPlanTime());
					} else if(planType == 2){	//放疗
						ViewRadioPlanActivity.start(getActivity(), patientId, treatPlan.getPlanId(), treatPlan.getPlanTime(), false);
					}
				}
			}
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The receiver is registered before the base class builds the view and is paired with the
		// unregister in onDestroyView. Each view creation registers it once.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
				new IntentFilter("patient_treat_plan_refresh_card"));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Unregistering before the base class tears down the view stops refresh broadcasts from
		// reaching a fragment that no longer has views.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}
}
