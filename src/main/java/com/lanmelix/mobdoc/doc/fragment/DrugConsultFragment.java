/*
 * Lists pharmacy consultations of the kind given by the "type" argument, with pull-to-refresh, and
 * lets a verified doctor open or claim one. createView reads the type, builds the list request and
 * adapter, starts the first load and registers for local "refresh" broadcasts, which reload the
 * adapter until onDestroyView unregisters them. Tapping an item saves its patient on a background
 * thread. For types 1 and 2 it then sends an occupy request whose outcome arrives in onResult or
 * onFailure, while type 3 opens the chat directly. Item count changes come back through onInt to
 * toggle the empty view.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.DoctorVerifyActivity;
import com.lanmelix.mobdoc.doc.activity.QuesChatActivity;
import com.lanmelix.mobdoc.doc.adapter.MedicalConsultAdapter;
import com.lanmelix.mobdoc.doc.bean.DrugConsult;
import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.chat.DrugPatientSaveTask;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.PharmacyConsultationListRequest;
import com.lanmelix.mobdoc.doc.request.PharmacyConsultationOccupyRequest;
import com.lanmelix.mobdoc.doc.request.ResponseHandler;
import com.lanmelix.mobdoc.doc.request.ResultCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DrugConsultFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, IntListener, FailureListener, ResultCallback<Integer> {
    /**
     * Read from the arguments, 0 when they are absent. Values 1, 2 and 3 pick behaviour in
     * onItemClick and setupEmptyLayout; any other value shows the default empty text and ignores
     * taps on verified accounts.
     */
    private int type;

    private MedicalConsultAdapter adapter;
    private OnAddClickListener addListener;

    private ListView listView;
    private FrameLayout emptyLayout;

    /**
     * The null check covers a broadcast that arrives before createView has built the adapter.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.loadData();
            }
        }
    };


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_drug_consult, null);
        final Bundle arguments = getArguments();

        // The type must be known before setupEmptyLayout and the list request are created, since
        // both depend on it.
        if (arguments != null) {
            type = arguments.getInt("type", 0);
        }

        emptyLayout = (FrameLayout) view.findViewById(R.id.empty_layout);

        setupEmptyLayout(emptyLayout);

        listView = (ListView) view.findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);

        final PharmacyConsultationListRequest request = new PharmacyConsultationListRequest(type);

        adapter = new MedicalConsultAdapter((PtrClassicFrameLayout) view.findViewById(R.id.common_pull_layout_id), listView, request);
        // 列表请求的错误由适配器自己提示; 条数变化交给 onInt 显示空布局
        adapter.addObserver(this);
        adapter.loadData();

        // Paired with the unregister in onDestroyView, so each created view holds exactly one
        // registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("refresh"));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Only the empty layout's button uses this id, and setupEmptyLayout wires it only for type
        // 3.
        case R.id.btn_id_0:
            if (addListener != null) {
                addListener.onAddClick();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long previousId) {
        final DrugConsult result = (DrugConsult) adapterView.getItemAtPosition(position);

        // A null item is ignored.
        if (result != null) {
            final DrugPatient patient = new DrugPatient(result.getPatientId(), result.getPatientName(), result.getAge(),
                    result.getGender(), result.getPatientHeadIcon(), result.getDepartmentName());

            // The patient is stored off the main thread before the verification check, so it is
            // saved whether or not the doctor may proceed.
            new Thread(new DrugPatientSaveTask(patient)).start();

            // Only a verify status of 1 lets the doctor act; any other status shows a dialog
            // offering the verification screen.
            if (getAppManager().getAccount().getUser().getVerifyStatus() == 1) {
                switch (type) {
                case 1:
                case 2:
                    // This fragment serves as both failure listener and result callback; the
                    // activity is passed as response handler only when it implements
                    // ResponseHandler, otherwise null. The request keeps the consultation id and
                    // patient so onResult can read them back.
                    new PharmacyConsultationOccupyRequest(result.getId(), patient, result.getContent(), this,
                            (getActivity() instanceof ResponseHandler ? (ResponseHandler)getActivity() : null), this).execute();
                    break;

                case 3:
                    getActivity().startActivity(QuesChatActivity.createIntent(getActivity(), result.getId(), patient));
                    break;

                default:
                    break;
                }
            } else {
                new AlertDialog.Builder(getActivity()).setMessage(R.string.to_verify_tips2).setTitle(R.string.common_alert).setPositiveButton(R.string.to_verify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), DoctorVerifyActivity.class));
                    }
                }).setNegativeButton(R.string.common_cancel, null).show();
            }
        }
    }

    @Override
    public void onInt(int itemCount) {
        // Example: a count of 0 shows the empty layout, and 1 or more hides it.
        emptyLayout.setVisibility((itemCount < 1 ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onResult(Integer value, int statusCode, ApiRequest request) {
        // The response can arrive after the fragment has left its activity; with no activity there
        // is nothing to start or toast.
        if (getActivity() == null) {
            return;
        }

        // A claim counts as successful only for value 1 together with status 201. Value 0 reports
        // failure, and any other pair, such as value 1 with status 200, does nothing.
        if (value == 1 && statusCode == 201) {
            final PharmacyConsultationOccupyRequest occupyRequest = (PharmacyConsultationOccupyRequest)request;

            getActivity().startActivity(QuesChatActivity.createIntent(getActivity(), occupyRequest.getConsultationId(), occupyRequest.getDrugPatient()));
            Toast.makeText(getActivity(), getActivity().getString(R.string.occupy_succeed), Toast.LENGTH_LONG).show();
        } else if (value == 0) {
            showToast(getActivity().getString(R.string.occupy_failed));
        }
    }

    @Override
    public void onFailure(String message, int statusCode, int requestCode, ApiRequest request) {
        showToast(message);
    }

    /**
     * Puts the empty icon above the text. For type 3 the button routes through onClick to
     * addListener; for other types it is INVISIBLE, so it keeps its space in the layout.
     */
    private void setupEmptyLayout(FrameLayout layout) {
        final TextView textView = (TextView) layout.findViewById(R.id.common_text_view_id);

        textView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.drawable.empty_data_icon), null, null);

        final TextView button = (TextView) layout.findViewById(R.id.btn_id_0);

        switch (type) {
        case 3:
            textView.setText(R.string.go_answering);
            button.setText(R.string.go_to_answer);
            button.setOnClickListener(this);
            break;

        default:
            textView.setText(R.string.no_drug_consult_hint);
            button.setVisibility(View.INVISIBLE);
            break;
        }
    }

    /**
     * Until this is set, or when null is passed, the empty-layout button does nothing.
     */
    public void setAddListener(OnAddClickListener listener) {
        addListener = listener;
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
