/*
 * Dialog that looks up a doctor by mobile number, then adds that doctor to a team or offers an
 * invitation. The search button doubles as cancel: onTextChanged relabels it, and onClick either
 * dismisses, runs searchPhone, or shakes the field when the input is malformed. Every request is
 * built with this fragment as both the result and the failure callback. So onResult and onFailure
 * switch on the request type to fill the doctor card, finish an add, or report an invite. A
 * failure of type 78 with result 20017 opens SendMsgToDoctorFragment, whose confirmation comes
 * back through onConfirm to inviteDoctor. teamId, read from the arguments, goes into the lookup
 * and add requests.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DoctorInfo2;
import com.lanmelix.mobdoc.doc.chat.ShowKeyboardTask;
import com.lanmelix.mobdoc.doc.request.AddDoctorToTeamRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.FindMemberRequest;
import com.lanmelix.mobdoc.doc.request.InviteDoctorRequest;
import com.lanmelix.mobdoc.doc.request.ResponseHandler;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.regex.Pattern;

/**
 * 查找医生界面
 * 
 */
public class SearchDoctorFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener,
        BaseChoiceDialog.ConfirmListener, FailureListener, ResultCallback<Object> {

    /**
     * Host activity if it implements ResponseHandler, otherwise null; it is handed to each of the
     * three requests built here.
     */
    private ResponseHandler listener;
    private EditText phoneInput;
    private View deleteButton;
    private TextView addButton;
    private TextView searchButton;
    /**
     * Runnable built around phoneInput in onCreateView and posted 300 ms after each onResume.
     */
    private ShowKeyboardTask keyboardTask;
    /**
     * Read from the "id" argument in onAttach, defaulting to 0; passed to the lookup and add
     * requests.
     */
    private int teamId;

    /**
     * Stores the id under "id", which onAttach reads back into teamId; onAttach calls
     * getArguments() without a null check, so arguments must be set as done here.
     */
    public static SearchDoctorFragment newInstance(int id) {
        SearchDoctorFragment fragment = new SearchDoctorFragment();
        Bundle args = new Bundle(2);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = (activity instanceof ResponseHandler) ? (ResponseHandler) activity : null;
        teamId = getArguments().getInt("id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_doctor_sub_layout, null);
        phoneInput = (EditText) view.findViewById(R.id.common_edit_text_id);
        // Caps input at 11 characters, the exact length the pattern in onClick requires.
        phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        // This fragment's onTextChanged toggles the delete button and the search/cancel label.
        phoneInput.addTextChangedListener(this);
        deleteButton = view.findViewById(R.id.common_delete_id);
        deleteButton.setOnClickListener(this);
        addButton = (TextView) view.findViewById(R.id.common_add_id);
        addButton.setOnClickListener(this);
        searchButton = (TextView) view.findViewById(R.id.common_search_id);
        // Starts as Cancel because the field is empty; onTextChanged switches it to Search once
        // text exists.
        searchButton.setText(R.string.common_cancel);
        searchButton.setOnClickListener(this);
        keyboardTask = new ShowKeyboardTask(phoneInput);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted again on every resume, so the task also runs after returning to this screen.
        phoneInput.postDelayed(keyboardTask, 300);
    }

    public ResponseHandler getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                // The tag is the DoctorInfo2 set when a result arrives in onResult; before that it
                // is null and addDoctor sends nothing.
                addDoctor((DoctorInfo2) v.getTag());
                break;
            case R.id.common_delete_id:
                phoneInput.setText("");
                break;
            case R.id.common_search_id:
                // Trimmed, so input made only of spaces counts as empty and closes the dialog.
                String input = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    dismiss();
                } else if (Pattern.matches("^1[0-9][0-9]{9}$", input)) {
                    searchPhone(input);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    phoneInput.startAnimation(shake);
                    phoneInput.requestFocus();
                    showToast(getString(R.string.wrong_phone_num_input));
                }
                break;
        }
    }

    @Override
    public void onResult(Object response, int type, ApiRequest request) {
        // Callbacks can arrive after the fragment is detached; with no activity, every result is
        // dropped.
        Activity activity = getActivity();
        if (activity != null) {
            switch (type) {
                case 78:
                    // A response of any other class leaves the card unchanged.
                    if (response instanceof DoctorInfo2) {
                        DoctorInfo2 info = (DoctorInfo2) response;
                        // getView() is null once the view is destroyed, so the card is filled only
                        // while it exists.
                        View contentView = getView();
                        if (contentView != null) {
                            contentView.findViewById(R.id.doctor_container_id).setVisibility(View.VISIBLE);
                            ImageView avatar = (ImageView) contentView.findViewById(R.id.doctor_avatar_id);
                            ImageLoader.getInstance().displayImage(info.getHeadIconPath(), avatar, AppManager.getDoctorAvatarOptions());
                            TextView name = (TextView) contentView.findViewById(R.id.doctor_name_id);
                            name.setText(info.getName());
                            TextView hospital = (TextView) contentView.findViewById(R.id.hospital_id);
                            hospital.setText(info.getHospital());
                            TextView department = (TextView) contentView.findViewById(R.id.department_id);
                            department.setText(info.getDepartment());
                            // A doctor already on the team gets the "has added" label and an
                            // unclickable button; either way, the info goes into the tag for
                            // onClick.
                            boolean isAdded = isDoctorAdded(info);
                            addButton.setText(isAdded ? R.string.common_has_add : R.string.common_add);
                            addButton.setClickable(!isAdded);
                            addButton.setTag(info);
                        }
                    }
                    break;
                case 77:
                    Analytics.onEvent(activity, "collaboration_doctor_add",
                            "collaboration_add_search_click_add");
                    // RESULT_OK is set on the host activity before dismissing, then the
                    // "refresh_team_detail_tag" action is sent through LocalBroadcastManager to
                    // any receiver registered for it.
                    activity.setResult(Activity.RESULT_OK);
                    dismiss();
                    showToast(getString(R.string.common_success_to_add));
                    LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
                            new Intent("refresh_team_detail_tag"));
                    break;
                case 80:
                    Analytics.onEvent(activity, "collaboration_doctor_add",
                            "collaboration_add_search_invite_register_sent");
                    showToast(getString(R.string.invite_success));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(String response, int result, int type, ApiRequest request) {
        // As in onResult, failures are ignored once the fragment has no activity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            switch (type) {
                case 78:
                    // 该号码尚未注册, 提示发送邀请短信
                    if (result == 20017) {
                        // setOnConfirmListener runs before show2; if the host activity implements
                        // ConfirmListener, SendMsgToDoctorFragment.onAttach replaces this listener
                        // with the activity.
                        SendMsgToDoctorFragment fragment = new SendMsgToDoctorFragment();
                        fragment.setOnConfirmListener(this);
                        FragmentManager fm = activity.getSupportFragmentManager();
                        // The cast requires the failed request to be a FindMemberRequest; show2
                        // receives the number that request carried.
                        fragment.show2(fm, null, ((FindMemberRequest) request).getMobile());
                    }

                    break;
                case 80:
                    // The response text from the failure is shown directly as the toast.
                    showToast(response);
                    Analytics.onEvent(activity, "collaboration",
                            "text_invite_doctor_failure");
                    break;
            }
        }
    }

    @Override
    public void onConfirm(Object res) {
        // res must be a String; any other type throws ClassCastException here.
        inviteDoctor((String) res);
    }

    /**
     * 邀请未注册医生
     */
    public void inviteDoctor(String phone) {
        Analytics.onEvent(this.getActivity(),"collaboration_doctor_add","collaboration_add_search_invite_register");
        new InviteDoctorRequest(this, listener, this, phone).execute();
    }

    /**
     * 根据电话号码搜索医生
     */
    public void searchPhone(String phone) {
        new FindMemberRequest(this, listener, this, teamId, phone).execute();
    }

    /**
     * 添加医生
     */
    public void addDoctor(DoctorInfo2 info) {
        if (info != null) {
            // A null info, such as a tap on add before any lookup result, sends nothing.
            new AddDoctorToTeamRequest(this, listener, this, teamId, info.getId()).execute();
        }
    }

    /**
     * 该医生是否添加过
     */
    public boolean isDoctorAdded(DoctorInfo2 info) {
        return info.isTeamMember();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the delete button and shows Cancel; any text shows the delete button
        // and Search.
        boolean isEmpty = s.length() == 0;
        deleteButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        searchButton.setText(getAppManager().getString(isEmpty ? R.string.common_cancel : R.string.common_search));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
