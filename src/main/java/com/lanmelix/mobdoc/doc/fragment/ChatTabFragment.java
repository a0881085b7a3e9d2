/*
 * Shows the doctor's conversation list under a header of entry points (consultation, follow-up
 * subscriptions, prescription audit), badges, a banner pager and a notice bar. createView builds
 * the header and the list adapter, refreshes the list at once and starts the notice request, plus
 * a chat-list request when the local database has no groups. Request results come back through
 * onResult, switched on the request code; accept hands a chat-user list to loadChatList, which
 * converts it on a worker thread. Two local broadcast receivers share the badges: refreshReceiver
 * lives from onAttach to onDetach, newMessageReceiver only from onResume to onPause. onResume also
 * rebuilds every badge from RedPointPrefs.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.activity.AnswerSpecActivity;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.DrugConsultActivity;
import com.lanmelix.mobdoc.doc.activity.GroupChatActivity;
import com.lanmelix.mobdoc.doc.activity.OnlineConsultActivity;
import com.lanmelix.mobdoc.doc.activity.PatientSubscribeActivity;
import com.lanmelix.mobdoc.doc.adapter.BannerAdapter;
import com.lanmelix.mobdoc.doc.adapter.ConversationListAdapter;
import com.lanmelix.mobdoc.doc.bean.SwipeItem;
import com.lanmelix.mobdoc.doc.bean.PatientStats;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.ChatUser;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.PatientChatListRequest;
import com.lanmelix.mobdoc.doc.request.BannerRequest;
import com.lanmelix.mobdoc.doc.request.NoticeBoardRequest;
import com.lanmelix.mobdoc.doc.request.LocalBeanListRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.PatientListRequest;
import com.lanmelix.mobdoc.doc.util.NetworkUtils;
import com.lanmelix.mobdoc.doc.widget.BadgeView;
import com.lanmelix.mobdoc.doc.widget.CircleIndicator;
import com.lanmelix.mobdoc.doc.widget.autoscrollviewpager.AutoScrollViewPager;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;
import com.talmedor.doctor.bean.AuditResult;
import com.talmedor.doctor.concrete.main.ZHJKMainActivity;
import com.talmedor.doctor.concrete.record.RecordHospitalFragment;
import com.talmedor.doctor.concrete.record.RecordHospitalFragment2;
import com.talmedor.doctor.api.RecordCheckRequest;
import com.talmedor.doctor.model.RecordStatus;

import java.util.ArrayList;
import java.util.List;

public class ChatTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
		RequestTag, DataConsumer, ResponseListener<Object>, SwipeMenuCreator {

	private ConversationListAdapter adapter;
	private SwipeMenuListView menuListView;
	/** 预约随访消息 **/
	private BadgeView patientSubscribeBadge;
	/** 患者导诊红点 */
	private BadgeView newPatientBadge;
	/** 普通咨询红点 */
	private BadgeView commonConsultBadge;
	/** 处方咨询红点 */
	private BadgeView prescriptionConsultBadge;

	private AutoScrollViewPager bannerPager;
	private CircleIndicator bannerIndicator;
	private View bannerLayout;
	/** 公告栏 **/
	private View noticeView;
	private NoticeBoardRequest consultRequest;

	/**
	 * Registered only between onResume and onPause, so new-message broadcasts reload the list only
	 * while the fragment is in the foreground; both actions do the same reload.
	 */
	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips all work when the fragment is no longer attached to an activity.
			if (getActivity() != null) {
				String action = intent.getAction();
				if ("new_dd_message".equals(action)) {
					if (adapter != null) adapter.refresh();
				} else if ("PATIENT_INFO_COMPLETE".equals(action)) {
					if (adapter != null) adapter.refresh();
				}
			}
		}
	};

	/**
	 * Stays registered while paused, so badge counts keep updating in the background; each action
	 * updates one badge, and the pull/push refresh-params actions are accepted but deliberately
	 * ignored.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() != null) {
				String action = intent.getAction();
				if ("chat_tab_refresh".equals(action)) {
					if (adapter != null) adapter.refresh();

				} else if ("pull_refresh_params".equals(action) || "push_refresh_params".equals(action)) {
					// 刷新参数的广播在此不做处理

				} else if ("HOME_APPOINTMENT_RETURN_HOSPITAL".equals(action)) {
					// The count defaults to 0 when the extra is missing, which hides the badge.
					int total = intent.getIntExtra("HOME_APPOINTMENT_RETURN_HOSPITAL", 0);
					if (patientSubscribeBadge != null) patientSubscribeBadge.setVisibility(total > 0);

				} else if ("HOME_CONSULT".equals(action)) {
					int total = intent.getIntExtra("HOME_CONSULT", 0);
					if (commonConsultBadge != null) {
						commonConsultBadge.setText(String.valueOf(total));
						commonConsultBadge.setVisibility(total > 0);
					}

				} else if ("PHARMACY_CONSULTATION_RECOMMEND".equals(action) || "my_ans_red_point".equals(action)) {
					if (newPatientBadge != null) {
						RedPointPrefs redPrefs = new RedPointPrefs(getActivity());
						// This broadcast carries no count: the badge is re-read from prefs and
						// shows when either the recommend count or the my-answer count is
						// positive.
						newPatientBadge.setVisibility(redPrefs.getRecommendConsult() > 0 || redPrefs.getMyAnsConsult() > 0);
					}

				} else if ("prescribe_consult".equals(action)) {
					if (prescriptionConsultBadge != null) {
						int prescribeConsult = new RedPointPrefs(getActivity()).getPrescribeConsult();
						// Counts above 99 are capped in the text, e.g. 150 shows "99+" and 42
						// shows "42"; zero hides the badge.
						prescriptionConsultBadge.setText(prescribeConsult > 99 ? "99+" : String.valueOf(prescribeConsult));
						prescriptionConsultBadge.setVisibility(prescribeConsult > 0);
					}

				}
			}
		}
	};

	@Override
	public void accept(Object chatUsers) {
		// The object is cast unchecked to a List and passed on as ChatUser entries.
		loadChatList((List) chatUsers);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Analytics.onEvent(context, "comm_list","open_page");
		// Registered here rather than in onResume so badge broadcasts are received for the whole
		// attached lifetime; the matching unregister is in onDetach.
		IntentFilter filter = new IntentFilter();
		filter.addAction("chat_tab_refresh");
		filter.addAction("pull_refresh_params");
		filter.addAction("push_refresh_params");
		filter.addAction("HOME_APPOINTMENT_RETURN_HOSPITAL");
		filter.addAction("HOME_CONSULT");
		filter.addAction("prescribe_consult");
		filter.addAction("PHARMACY_CONSULTATION_RECOMMEND");
		filter.addAction("my_ans_red_point");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header is inflated separately and later added to the list as a non-selectable
		// header, which shifts every list position by the header count (see onItemClick).
		View contentView = inflater.inflate(R.layout.chat_tab_layout, null);
		View titleLayout = View.inflate(getActivity(), R.layout.chat_main_page_header, null);
		titleLayout.findViewById(R.id.common_consult_layout_id).setOnClickListener(this);
		titleLayout.findViewById(R.id.patient_subscribe_layout_id).setOnClickListener(this);
		titleLayout.findViewById(R.id.new_patient_id).setOnClickListener(this);     // 处方咨询
		titleLayout.findViewById(R.id.prescription_consult_layout_id).setOnClickListener(this);    // 处方审核

		// One drawable instance is shared as the top compound drawable of two badges;
		// setCompoundDrawables needs explicit bounds, so they are set from the intrinsic minimum
		// size first.
		Drawable imgRed = ContextCompat.getDrawable(getActivity(), R.drawable.red_icon);
		imgRed.setBounds(0, 0, imgRed.getMinimumWidth(), imgRed.getMinimumHeight());
		// 5dp converted to pixels, passed to both badges as a negative and a positive margin.
		int offsetY = getAppManager().dpToPx(5);
		// 普通咨询
		commonConsultBadge = new BadgeView(getActivity(), titleLayout.findViewById(R.id.common_consult_id));
		commonConsultBadge.setText("");
		// 导诊病例
		newPatientBadge = new BadgeView(getActivity(), titleLayout.findViewById(R.id.new_patient_icon_id));
		newPatientBadge.setBadgeBackgroundColor(Color.TRANSPARENT);
		newPatientBadge.setBadgeMargin(-offsetY, offsetY);
		newPatientBadge.setText("");
		newPatientBadge.setCompoundDrawables(null, imgRed, null, null);
		// 在线随访
		patientSubscribeBadge = new BadgeView(getActivity(), titleLayout.findViewById(R.id.patient_subscribe_icon_id));
		patientSubscribeBadge.setBadgeBackgroundColor(Color.TRANSPARENT);
		patientSubscribeBadge.setBadgeMargin(-offsetY, offsetY);
		patientSubscribeBadge.setText("");
		patientSubscribeBadge.setCompoundDrawables(null, imgRed, null, null);
		// 处方咨询
		prescriptionConsultBadge = new BadgeView(getActivity(), titleLayout.findViewById(R.id.prescription_consult_icon_id));

		bannerLayout = titleLayout.findViewById(R.id.banner_layout_id);
		noticeView = titleLayout.findViewById(R.id.notice_id_connect);
		noticeView.setOnClickListener(this);
		bannerPager = (AutoScrollViewPager) bannerLayout.findViewById(R.id.common_view_pager_id);
		bannerPager.setBorderAnimation(false);
		// Pages advance every 3000 ms; auto scrolling runs only between onResume and onPause.
		bannerPager.setInterval(3000);
		menuListView = (SwipeMenuListView) contentView.findViewById(R.id.common_list_view_id);
		menuListView.setOnItemClickListener(this);
		menuListView.setMenuCreator(this);
		// Passing false for isSelectable keeps taps on the header out of onItemClick.
		menuListView.addHeaderView(titleLayout, null, false);

		LocalBeanListRequest request = new LocalBeanListRequest();
		adapter = new ConversationListAdapter(menuListView, request);
		menuListView.setOnMenuItemClickListener(adapter);

		// The list is refreshed as soon as the adapter is wired, before any network result
		// arrives.
		adapter.refresh();

		// The server chat list is fetched only when the local database holds no groups (total
		// below 1).
		if (DbHelper.getInstance().getGroupTotal() < 1) {
			new PatientChatListRequest(this).execute();
		}
		// Kept in a field so onResume can re-run the same request once it has finished; the
		// fragment serves as both constructor arguments.
		consultRequest = new NoticeBoardRequest(this , this);
		consultRequest.execute();
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The drug-consult entry is hidden after creation, overriding the header layout.
		view.findViewById(R.id.new_patient_id).setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause.
		IntentFilter filter = new IntentFilter("new_dd_message");
		filter.addAction("PATIENT_INFO_COMPLETE");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newMessageReceiver, filter);
		adapter.refreshUnreadState();
		bannerPager.startAutoScroll();

		// Badges are rebuilt from prefs on every resume, so counts cleared on other screens show
		// up here; the same 99+ cap applies as in the receiver.
		RedPointPrefs prefs = new RedPointPrefs(getActivity());
		int consult = prefs.getConsult();
		commonConsultBadge.setText(String.valueOf(consult));
		commonConsultBadge.setVisibility(consult > 0);
		newPatientBadge.setVisibility(prefs.getRecommendConsult() > 0 || prefs.getMyAnsConsult() > 0);
		patientSubscribeBadge.setVisibility(prefs.getSubscribe() > 0);
		int prescribeConsult = prefs.getPrescribeConsult();
		prescriptionConsultBadge.setText(prescribeConsult > 99 ? "99+" : String.valueOf(prescribeConsult));
		prescriptionConsultBadge.setVisibility(prescribeConsult > 0);

		// A fresh audit check is started on every resume.
		new RecordCheckRequest(this).execute();   // 查询处方审核

		// Re-runs the notice request only after the previous run finished, so two runs of it never
		// overlap.
		if (consultRequest.isFinished()) {
			consultRequest.execute();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newMessageReceiver);
		bannerPager.stopAutoScroll();
	}

	@Override
	public void onDetach() {
		// Unregistered before super.onDetach, while getActivity still returns the host activity.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
		super.onDetach();
	}

	protected void onIndexChanged(int index) {}

	@Override
	public void onClick(View v) {
		RedPointPrefs redPrefs = new RedPointPrefs(getActivity());
		switch (v.getId()) {

		case R.id.common_consult_layout_id: {       // 核实普通咨询
			// The stored count is cleared before navigating, so the badge stays hidden on the next
			// resume.
			redPrefs.setConsult(0);
			commonConsultBadge.hide();

			if (getAppManager().getAccount().isConsultEnabled()) {
				Analytics.onEvent(getActivity(), "toolbar", "goto_online_consultation");
				Intent intent = new Intent(getActivity(), OnlineConsultActivity.class);
				startActivity(intent);
			} else {
				Analytics.onEvent(getActivity(), "online_consultation", "goto_answer_standard");
				AnswerSpecActivity.start(getActivity());
			}
			break;
		}

		case R.id.patient_subscribe_layout_id: {     // 核实在线随访
			Analytics.onEvent(getActivity(), "toolbar", "goto_patient_reservation");
			patientSubscribeBadge.hide();
			Intent intent = PatientSubscribeActivity.createIntent(getActivity(), redPrefs.getSubscribe());
			startActivity(intent);
			redPrefs.setSubscribe(0);
			break;
		}

		case R.id.notice_id_connect:
			// Opens the system settings screen, the target when the notice bar is shown by
			// showDisconnected.
			getActivity().startActivity(new Intent("android.settings.SETTINGS"));
			break;

		case R.id.new_patient_id: {
			Intent it = new Intent(getActivity(), DrugConsultActivity.class);
			startActivity(it);
			break;
		}

		case R.id.prescription_consult_layout_id:   // 点击处方审核
			// A missing tag, a non-AuditResult tag or a null result all fall back to RECORDED,
			// which opens the prescription main page; statuses outside these four cases do
			// nothing.
			AuditResult result = prescriptionConsultBadge.getTag(R.id.common_data) instanceof AuditResult ? (AuditResult) prescriptionConsultBadge.getTag(R.id.common_data) : null;
			switch (result != null && result.getResult() != null ? result.getResult() : RecordStatus.RECORDED) {
				case RECORDED:      // 处方审改进入处方咨询页
					startActivity(new Intent(v.getContext(), ZHJKMainActivity.class));
					break;
				case RECORDING:     // 处方审改入驻中
					showToast(getAppManager().getString(R.string.chat_hint_2));
					break;
				case NO_RECORD:     // 立即入驻
					new RecordHospitalFragment().show(getChildFragmentManager(), null);
					break;
				case RECORD_FAIL:   // 重新入驻
					new RecordHospitalFragment2().show(getChildFragmentManager(), null);
					break;
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		bannerIndicator.setCurrentItem(index);
	}

	@Override
	public void onCode(int code) {}

	@Override
	public void onError(int errorCode, BaseApiRequest request) {
		// Errors are acted on only when the device is online; codes 108 and 115 both start a
		// banner request.
		if (NetworkUtils.isConnected(getAppManager())) {
			switch (errorCode) {

				case 108: {
					new BannerRequest(this, this).execute();
					break;
				}

				case 115: {
					new BannerRequest(this, this).execute();
					break;
				}

			}	
		}
	}

	@Override
	public void onResult(Object data, int requestCode, BaseApiRequest request) {
		FragmentActivity ctx = getActivity();
		// Results that arrive after the fragment is detached are dropped.
		if (ctx != null) {
			switch(requestCode) {

			case 74: {      // 轮播图
				List banners = (List) data;
				if (banners != null && !banners.isEmpty()) {
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Banner height follows the screen width at a 4.95 ratio, e.g. a 1080px-wide
					// screen gives 1080 / 4.95 ≈ 218px.
					lParams.height = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / 4.95f);
					bannerLayout.setLayoutParams(lParams);
					bannerPager.setOnPageChangeListener(this);
					bannerPager.setAdapter(new BannerAdapter(getActivity(), banners));
					// The indicator is looked up only here, in the same step that sets this
					// fragment as the page listener, so onPageSelected never runs before it is
					// assigned.
					bannerIndicator = (CircleIndicator) bannerLayout.findViewById(R.id.circle_indicator);
					// With one banner the indicator count is left unset.
					if (banners.size() > 1) {
						bannerIndicator.setCount(banners.size());
					}
				}
				break;
			}

			case 108: {
				PatientStats stats = (PatientStats) data;
				if (adapter != null) {
					adapter.refresh();
					// The subscribe badge is updated from the appointment count, using the same
					// 99+ cap.
					updateSubscribeBadge(stats.getAppointmentCount());
				}
				break;
			}

			case 115: {    // 获取公告栏
				String noticeStr = (String) data;
				TextView noticeTv = (TextView) getContentView().findViewById(R.id.notice_id);
				noticeTv.setText(noticeStr);
				// An empty or null notice hides the text view.
				noticeTv.setVisibility(TextUtils.isEmpty(noticeStr) ? View.GONE : View.VISIBLE);
				break;
			}

			case 10111: {   // 查看校验结果
				AuditResult auditResult = (AuditResult) data;
				if (auditResult != null) {
					RecordStatus recordStatus = auditResult.getResult();
					if (recordStatus != null) {
						// Only the first AuditResult seen by this fragment queues a dialog; later
						// results, such as the check on each resume, just replace the stored tag
						// so the prompt is not shown again.
						if (prescriptionConsultBadge.getTag(R.id.common_data) != null) {    // 为了不重复弹框
							prescriptionConsultBadge.setTag(R.id.common_data, auditResult);
							return;
						}

						prescriptionConsultBadge.setTag(R.id.common_data, auditResult);

						// Dialogs are queued only when the host is a BaseFragmentActivity;
						// RECORDED and RECORDING queue nothing.
						if (ctx instanceof BaseFragmentActivity) {
							switch (recordStatus) {
								case NO_RECORD:     // 还未入驻
									((BaseFragmentActivity) ctx).enqueueDialog(new RecordHospitalFragment());
									break;
								case RECORD_FAIL:
									((BaseFragmentActivity) ctx).enqueueDialog(new RecordHospitalFragment2());
									break;
							}
						}
					}
				}

				break;
			}

			}
		}
	}

	/**
	 * 加载聊天列表
	 * 
	 * @param chatUsers
	 */
	public void loadChatList(List<ChatUser> chatUsers) {
		// A null or empty list is ignored and the adapter keeps its current items.
		if (chatUsers != null && !chatUsers.isEmpty()) {
			new PatientListRequest(chatUsers).execute();
			// Conversion runs on a new thread; the result is posted back with runOnUiThread
			// because the adapter must be changed on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<SwipeItem> items = new ArrayList<>(chatUsers.size());
					for (ChatUser cu : chatUsers) {
						// 转成适配器Item
						items.add(new SwipeItem(cu.getId(), cu.getName(), cu.getVip(), cu.getHeadIconPath(), cu.getAskServiceInd(), cu.getChatType()));
					}
					final Activity ctx = getActivity();
					// 显示列表
					if (ctx != null) {
						ctx.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.replaceItems(items);
							}
						});
					}
				}
			}).start();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions count the header views, so they are subtracted: with one header, tapping
		// position 1 opens adapter item 0.
		int headerCount = menuListView.getHeaderViewsCount();
		SwipeItem info = (SwipeItem) adapter.getItem(position - headerCount);

		if (info != null) {
			// Counts are cleared in memory and the list redrawn before navigating.
			info.setUnreadCount(0);
			info.setBadgeCount(0);
			adapter.notifyDataSetChanged();

			int itemType = info.getType();
			// Type 1 is a single chat and type 2 a group chat; other types do nothing. For type 1
			// the patient's feature only picks the analytics event, and the chat opens even when
			// the contact is missing from the database.
			if (itemType == 1) {
				Patient patient = DbHelper.getInstance().getContact(info.getId());
				if (patient != null) {
					switch (patient.getFeature()) {

					case 1:
						Analytics.onEvent(getActivity(), "comm_list","goto_comm_details");
						break;

					case 2:       // 示例
						Analytics.onEvent(getActivity(), "comm_list","goto_comm_details_demo");
						break;

					case 4:       // 西波拉底模拟患者端
						Analytics.onEvent(getActivity(), "comm_list","goto_comm_details_xiboladi");
						break;

					case 5:        // 丁丁医助
						Analytics.onEvent(getActivity(), "comm_list","goto_comm_details_dingding_assistant");
						break;

					}
				}
				ChatActivity.start5(getActivity(), info.getId());

			} else if (itemType == 2) {
				Analytics.onEvent(getActivity(), "comm_list", "goto_working_team_comm_details");
				Intent intent = GroupChatActivity.createIntent(getActivity(), info.getId(), info.getNote(), info.getName());
				startActivity(intent);
			}

		}
	}
	
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem openItem;

		// View type 1 gets a gray read item ahead of the red delete item, so the delete item is at
		// index 1 for that type and at index 0 for all others.
		switch(menu.getViewType()) {

		case 1:
			// 创建已读项
			openItem = new SwipeMenuItem(getActivity());
			openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
			openItem.setWidth(getAppManager().dpToPx(75));
			openItem.setTitle("已读");
			openItem.setTitleSize(14);
			openItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(openItem);
			break;

		default:
			break;

		}

		// 创建删除项
		SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(getAppManager().dpToPx(85));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(14);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);

	}

	private void updateSubscribeBadge(int subTotal) {
		patientSubscribeBadge.setVisibility(subTotal > 0);
		patientSubscribeBadge.setText(subTotal > 99 ? "99+" : String.valueOf(subTotal));
	}

	/** <pre> <br>
	 * 方法描述：公告栏是否显示  <br>
	 * 输入参数：boolean isVisibile <br>
	 */
	public void showDisconnected(boolean isVisibile) {
		// Shows or hides the whole notice bar, whose click opens system settings.
		noticeView.setVisibility(isVisibile ? View.VISIBLE : View.GONE);
	}

}
