/*
 * A role search screen that adds the chosen doctor to a team. createRequest builds an
 * AddDoctorToTeamRequest with the stored role type, the selected id and the listeners inherited
 * from RoleSeekerFragment, and result flag 77 redraws the list and signals the change to the host
 * activity and the team detail screen.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.AddDoctorToTeamRequest;

import java.util.List;

/**
 * 医生概览搜索
 */
public class DoctorSeekerFragment extends RoleSeekerFragment {
    /**
     * 医生的身份
     */
    private int roleType;
    /**
     * 创建并初始化DoctorSeekerFragment实例
     * @param roles    角色列表
     * @param roleType 医生的身份
     * @return DoctorSeekerFragment实例
     */
    public static DoctorSeekerFragment newInstance(List<Contact> roles, int roleType) {
        DoctorSeekerFragment fragment = new DoctorSeekerFragment();
        // Roles and role type are set through setters, not through the arguments bundle.
        fragment.setRoles(roles);
        fragment.setRoleType(roleType);
        return fragment;
    }

    @Override
    public void onResult(Object result, int flag, BaseApiRequest source) {
        switch (flag) {
            // Only flag 77 is handled: the list is redrawn, the host activity gets RESULT_OK, and
            // refresh_team_detail_tag is broadcast locally.
            case 77:
                adapter.notifyDataSetChanged();
                // When the fragment is detached, only the list is redrawn and neither the result
                // nor the broadcast is sent.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    // The application-wide AppManager instance is used as context, so sending the
                    // broadcast does not depend on the activity.
                    LocalBroadcastManager.getInstance(AppManager.getInstance())
                                         .sendBroadcast(new Intent("refresh_team_detail_tag"));
                }
                break;
        }
    }

    @Override
    protected BaseApiRequest<?> createRequest(int selectedId) {
        // The roleType field must be set before a selection happens, or the request is built with
        // 0.
        return new AddDoctorToTeamRequest(listListener, roleListener, requestListener, roleType, selectedId);
    }

    /**
     * 设置医生的身份
     * @param roleType 医生的身份
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
