/*
 * Shows a patient-education list grouped in an expandable list and hands the tapped entry to the
 * host activity. newInstance stores a disease ID in the arguments; createView builds the request
 * through the overridable createRequest, registers this fragment as its load-state listener and
 * lets the adapter load it. A child tap converts the adapter's ChatEducation into an Education and
 * passes it to the activity, which onAttach captures only if it implements EducationListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ChatEducationAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ChatEducation;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.callback.EducationListener;
import com.lanmelix.mobdoc.doc.request.ListEducationPatientsRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_education)
public class ComChatEduFragment extends LoadObserverFragment implements
        ExpandableListView.OnChildClickListener {

    /**
     * 教育列表点击事件监听器
     */
    private EducationListener educationListener;

    /**
     * 健教信息显示列表适配器
     */
    private ChatEducationAdapter eduAdapter;

    /**
     * 健教选择器
     * @param diseaseId 病种ID
     * @return ComChatEduFragment
     */
    public static ComChatEduFragment newInstance(int diseaseId) {
        ComChatEduFragment fragment = new ComChatEduFragment();
        final Bundle args = new Bundle(1);
        args.putInt("disease_id", diseaseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that doesn't implement the interface leaves the listener null, so child taps do
        // nothing.
        if (activity instanceof EducationListener) {
            educationListener = (EducationListener) activity;
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.simple_expand_list_layout, null);
        // 可扩展的列表View
        final ExpandableListView eduListView = (ExpandableListView) view.findViewById(
                R.id.common_expand_list_view_id);
        // Registration happens here rather than in createRequest, so subclasses that override
        // createRequest still get state callbacks.
        final ListEducationPatientsRequest request = createRequest();
        request.addStateListener(this);
        eduAdapter = new ChatEducationAdapter(view.findViewById(R.id.common_frame_layout_id),
                request, eduListView);
        eduListView.setOnChildClickListener(this);
        // Starts loading right away, each time the view is created.
        eduAdapter.refresh();
        return view;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                int childPosition, long id) {
        if (eduAdapter != null) {
            final ChatEducation chatEdu = (ChatEducation) eduAdapter.getChild(groupPosition, childPosition);
            if (chatEdu != null) {
                final Education education = new Education(chatEdu.getId(), chatEdu.getName(), chatEdu.getTitle(),
                        chatEdu.getUrl());
                if (educationListener != null) {
                    Analytics.track(1, "education_details_common");
                    Analytics.trackEvent(getActivity(), "education", "goto_education_details_common");
                    educationListener.onEducation(education);
                }
            }
        }
        // Returning false leaves the tap unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }

    /**
     * 创建网络请求对象
     * @return ListEducationPatientsRequest
     */
    public ListEducationPatientsRequest createRequest() {
        // Needs the arguments bundle set by newInstance; a missing key yields disease ID 0.
        final int diseaseId = getArguments().getInt("disease_id", 0);
        return new ListEducationPatientsRequest(diseaseId);
    }
}
