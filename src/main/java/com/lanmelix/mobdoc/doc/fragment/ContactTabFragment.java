/*
 * Builds the contacts tab: an expandable list of patient groups, with a header toolbar for search,
 * group management, team list and new-patient badge, and a footer shown only when there are no
 * contacts. createView wires the list, header and footer, creates the adapter from locally queried
 * groups, and starts both the group list request and the team list request. Group data arrives in
 * accept and team data in TeamListCallback. A local broadcast receiver, registered in onCreate and
 * removed in onDestroy, reloads groups or teams and toggles the badge when other screens report
 * changes. Moving a patient goes from the adapter's onMove to a GroupsWindow and then to
 * moveToGroup, and result type 31 refreshes the groups.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.doc.activity.AddTeamActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.FriendshipApplyActivity;
import com.lanmelix.mobdoc.doc.activity.GroupChatActivity;
import com.lanmelix.mobdoc.doc.activity.GroupManagerActivity;
import com.lanmelix.mobdoc.doc.adapter.ContactAdapter;
import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.GroupListRequest;
import com.lanmelix.mobdoc.doc.request.LocalPatientGroupRequest;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.ModelListRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.StatusListener;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.PatientGroupRequest;
import com.lanmelix.mobdoc.doc.widget.BadgeView;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.doc.widget.window.GroupsWindow;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

/**
 * 通讯录界面
 */
public class ContactTabFragment
        extends BaseFragment
        implements View.OnClickListener,
                   ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener,
                   ExpandableListView.OnGroupExpandListener, ContactAdapter.MoveListener,
                   StatusListener, FailureListener, DataConsumer, ResultCallback<Object>, GroupsWindow.OnChangeGroupListener {
    /**
     * 通讯录列表视图
     */
    private ExpandableListView listView;
    /**
     * 通讯录列表适配器
     */
    private ContactAdapter adapter;
    /**
     * 没有联系人时的辅助界面
     */
    private View footerView;
    /**
     * 本地广播意图接收器，它接收意图如下：
     * 1.refresh_group - 组数据更改通知
     * 2.my_team_refresh_tag - 防治团队发生变更
     * 3.HOME_NEW_PATIENT - 有新申请搭档
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the fragment has left its activity; the getActivity
            // check drops them then, because every branch below touches views or starts requests.
            if (context == null || intent == null || getActivity() == null) return;
            String action = intent.getAction();
            if ("refresh_group".equals(action) && adapter != null) {
                refreshGroups();
            } else if ("my_team_refresh_tag".equals(action) && myTeamRequest != null) {
                // Re-running the team request makes TeamListCallback rebuild the team rows under
                // the header.
                myTeamRequest.execute();
            } else if ("HOME_NEW_PATIENT".equals(action)) {
                // A missing extra counts as 0, which hides the badge; a value of 3, for example,
                // shows it. Only whether the count is above zero matters here, not the number
                // itself.
                int pt = intent.getIntExtra("HOME_NEW_PATIENT", 0);
                if (badgeView != null) badgeView.setVisibility(pt > 0);
            }
        }
    };
    /**
     * 新申请搭档消息提示
     */
    private BadgeView badgeView;
    /**
     * 组织我的团队的容器
     */
    private LinearLayout teamContainer;
    /**
     * 我的团队列表请求
     */
    private ModelListRequest myTeamRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_group");
        filter.addAction("my_team_refresh_tag");
        filter.addAction("HOME_NEW_PATIENT");
        // Registration happens in onCreate rather than when the view is built, so broadcasts are
        // received for the fragment's whole lifetime; onDestroy holds the matching unregister.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Analytics.trackEvent(context, "contacts", "open_page");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_tab_layout, null);
        listView = (ExpandableListView) view.findViewById(R.id.common_expand_list_view_id);
        listView.setOnChildClickListener(this);
        listView.setOnGroupCollapseListener(this);
        listView.setOnGroupExpandListener(this);
        // The header must exist before the team request runs, because createHeaderView sets
        // teamContainer and badgeView, which renderTeams, onClick and onResume use.
        View headerView = createHeaderView(inflater);
        // Header and footer are added as non-selectable rows, so they do not respond as list
        // items.
        listView.addHeaderView(headerView, null, false);
        footerView = createFooterView();
        listView.addFooterView(footerView, null, false);
        // The adapter starts from the groups returned by LocalPatientGroupRequest.queryAll, so the
        // list can show locally stored groups before GroupListRequest finishes.
        adapter = new ContactAdapter(listView, new LocalPatientGroupRequest(), LocalPatientGroupRequest.queryAll());
        adapter.setMoveListener(this);
        GroupListRequest request = new GroupListRequest(this, adapter);
        // Setting this fragment as data consumer routes loaded group data to accept, which updates
        // the footer.
        request.setDataConsumer(this);
        new InitLoadHolder<>(request, view.findViewById(R.id.common_frame_layout_id));
        request.execute();
        // The team list is loaded separately from the groups; its result goes to
        // TeamListCallback.renderTeams.
        myTeamRequest = new ModelListRequest();
        myTeamRequest.addListener(new TeamListCallback());
        myTeamRequest.execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the list reflect group changes made while the fragment
        // was not in front; this relies on createView having already set adapter and badgeView.
        adapter.refresh();
        RedPointPrefs rpp = new RedPointPrefs(getActivity());
        // The badge follows the new-patient count stored in RedPointPrefs: it is shown above zero
        // and hidden at zero.
        badgeView.setVisibility(rpp.getNewPatient() > 0);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate; without it the local broadcast manager
        // would keep a receiver that refers to this destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onStatus(String status, int flag) {
        showToast(status);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Analytics.trackEvent(getActivity(), "contacts", "goto_comm_details");
        // The group and child positions index the adapter's data, not list rows, so the header row
        // does not shift them.
        Patient patient = (Patient) adapter.getChild(groupPosition, childPosition);
        ChatActivity.start5(getActivity(), patient.getId());
        // Returning false reports the click to ExpandableListView as not handled.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                Analytics.trackEvent(getActivity(), "contacts", "goto_QRcode");
                startActivity(new Intent(getActivity(), AddPatientActivity.class));
                break;
            case R.id.common_group_id:
                Analytics.trackEvent(getActivity(), "contacts", "goto_group_manage");
                startActivity(new Intent(getActivity(), GroupManagerActivity.class));
                break;
            case R.id.common_search_id:
                // The tag includes System.nanoTime, so each search dialog shown gets a distinct
                // fragment tag.
                new PatientSeekFragment().show(getActivity().getSupportFragmentManager(),
                        String.format("seek_patient_%d", System.nanoTime()));
                break;
            case R.id.common_team_id:
                Analytics.trackEvent(getActivity(), "contacts", "goto_working_team");
                // Toggles the team rows between shown and hidden; createHeaderView starts them
                // visible.
                teamContainer.setVisibility(teamContainer.getVisibility() == View.VISIBLE ?
                        View.GONE : View.VISIBLE);
                break;
            case R.id.llNewPatient:
                // The stored count is cleared and the badge hidden, and update_red_point is
                // broadcast with 0 so that other receivers of that action can clear their own
                // indicator. Only then does the applications screen open.
                new RedPointPrefs(getActivity()).setNewPatient(0);
                badgeView.hide();
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                        new Intent("update_red_point")
                                .putExtra("HOME_NEW_PATIENT", 0));
                Analytics.trackEvent(getActivity(), "toolbar", "goto_new_patients");
                startActivity(new Intent(getActivity(), FriendshipApplyActivity.class));
                break;
            case R.id.add_team_id:
                Analytics.trackEvent(getActivity(), "contacts", "goto_working_team_create");
                startActivity(new Intent(getActivity(), AddTeamActivity.class));
                break;
            case R.id.team_id:
                Analytics.trackEvent(getActivity(), "contacts", "goto_working_team_comm_details");
                // renderTeams sets this GroupInfo tag on each team row; a view without a tag does
                // nothing.
                GroupInfo gi = (GroupInfo) v.getTag();
                if (gi != null) {
                    Intent intent = GroupChatActivity.createIntent(getActivity(), gi.getId(), gi.getGroupId(), gi.getName());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        Analytics.trackEvent(getActivity(), "contacts", "open_group");
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        Analytics.trackEvent(getActivity(), "contacts", "close_group");
    }

    /**
     * 通讯录数据回调
     * @param result 数据
     */
    @Override
    public void accept(Object result) {
        // Unchecked cast: the result is expected to be a List of PatientGroup, and any other type
        // throws ClassCastException here.
        onContactsLoaded((List<PatientGroup>) result);
    }

    /**
     * 通讯录数据加载完毕的回调
     * @param groups 患者分组
     */
    public void onContactsLoaded(List<PatientGroup> groups) {
        // The groups argument is not read; the footer decision uses the contact count from
        // DbHelper instead.
        updateFooterVisibility();
    }

    /**
     * 显示联系人分组切换窗口
     * @param groups  分组列表
     * @param groupId 初始选定的分组
     * @param patient 待切换的联系人
     * @param show    弹窗参照视图
     */
    @Override
    public void onMove(List<PatientGroup> groups, int groupId, Patient patient, View show) {
        Analytics.trackEvent(getActivity(), "contacts", "patient_grouop_change");
        // The window lists the groups with groupId preselected, and the chosen group comes back
        // through moveToGroup because this fragment is its change-group listener.
        GroupsWindow window = new GroupsWindow(getActivity(), groups, groupId, patient);
        window.setOnChangeGroupListener(this);
        window.showAsDropDown(show);
    }

    /**
     * 联系人移组
     * @param patient 待移动的联系人
     * @param newGroup 新组
     */
    @Override
    public void moveToGroup(Patient patient, PatientGroup newGroup) {
        // The request takes the patient id and the new group's id and name, and this fragment is
        // passed as both listener arguments.
        new PatientGroupRequest(patient.getId(), newGroup.getId(), newGroup.getName(), this, this).execute();
    }

    @Override
    public void onResult(Object result, int type, ApiRequest source) {
        switch (type) {
            // Only result type 31 is acted on: it logs the change and reloads the groups. Other
            // types are ignored.
            case 31:
                Analytics.trackEvent(getActivity(), "contacts", "patient_grouop_changed");
                refreshGroups();
                break;
        }
    }

    @Override
    public void onFailure(String failure, int type, int statusCode, ApiRequest source) {
        showToast(failure);
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
    }

    /**
     * 创建头工具栏
     * @param inflater 布局容器解析器，用于找出布局对应的视图
     * @return 头工具栏
     */
    private View createHeaderView(LayoutInflater inflater) {
        View handler = inflater.inflate(R.layout.contact_header_view, null);
        handler.findViewById(R.id.common_search_id).setOnClickListener(this);
        handler.findViewById(R.id.common_team_id).setOnClickListener(this);
        handler.findViewById(R.id.common_group_id).setOnClickListener(this);
        handler.findViewById(R.id.add_team_id).setOnClickListener(this);
        handler.findViewById(R.id.llNewPatient).setOnClickListener(this);
        teamContainer = (LinearLayout) handler.findViewById(R.id.team_container_id);
        teamContainer.setVisibility(View.VISIBLE);
        // The badge is attached to the new-patient view in the header; onResume, the receiver and
        // onClick later show or hide it.
        badgeView = new BadgeView(getActivity(), handler.findViewById(R.id.common_patient_id));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.red_icon);
        // setCompoundDrawables, as on a TextView, draws with the bounds already set on the
        // drawable, so they are set here to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        badgeView.setCompoundDrawables(null, drawable, null, null);
        badgeView.setBadgeBackgroundColor(0);
        // A 15dp margin is converted to pixels, so the badge offset scales with screen density.
        badgeView.setBadgeMargin(0, getAppManager().dpToPx(15));
        return handler;
    }

    /**
     * 设置列表辅助界面的显示与否
     */
    private void updateFooterVisibility() {
        DbHelper dbHelper = DbHelper.getInstance();
        // The footer is visible only when the stored contact count is exactly 0, whatever the
        // adapter currently holds.
        if (dbHelper.getContactCount() == 0) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建列表的尾部辅助界面
     * @return 尾部辅助界面
     */
    private View createFooterView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_tab_footer_layout, null);
        // The footer stays hidden until updateFooterVisibility runs after a load or refresh, so it
        // does not show while data is still arriving.
        view.setVisibility(View.GONE);
        // The footer's add button goes through onClick, which opens AddPatientActivity.
        view.findViewById(R.id.common_add_id).setOnClickListener(this);
        return view;
    }

    /**
     * 刷新分组数据
     */
    private void refreshGroups() {
        // The null check covers broadcasts or results that arrive before createView has built the
        // adapter.
        if (adapter != null) adapter.refresh();
        updateFooterVisibility();
    }

    /**
     * 团队列表请求的回调
     */
    private class TeamListCallback implements ListenableRequest.Listener {

        @Override
        public void onStart2() {

        }

        @Override
        public void onResult2(Object result) {
            renderTeams((List<GroupInfo>) result);
        }

        /**
         * 显示我的团队信息至界面
         * @param teams 需显示的团队信息列表
         */
        @SuppressWarnings("ResourceAsColor")
        public void renderTeams(List<GroupInfo> teams) {
            // Old rows are cleared first, so a null or empty list, or a detached fragment, leaves
            // the container empty instead of showing stale teams.
            teamContainer.removeAllViews();
            if (getActivity() == null || teams == null || teams.isEmpty()) return;
            for (GroupInfo groupInfo : teams) {
                TextView teamView = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.team_item, null);
                teamView.setTextColor(ContextCompat.getColor(getAppManager(),R.color.slide_layout_color));
                teamView.setBackgroundResource(android.R.color.white);
                teamView.setText(groupInfo.getName());
                // The GroupInfo tag is read back in onClick under team_id to open that team's
                // group chat.
                teamView.setTag(groupInfo);
                // Row clicks go to the outer fragment's onClick, not to this callback.
                teamView.setOnClickListener(ContactTabFragment.this);
                teamContainer.addView(teamView);
            }
        }
    }
}
