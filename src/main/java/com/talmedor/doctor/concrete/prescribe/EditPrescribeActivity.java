/*
 * Shows one inquiry's prescription for editing: the drug list, the diagnosed diseases, and buttons
 * to add drugs, change the diagnosis and send the prescription. Each change goes through a child
 * activity or swipe menu, then a server request, and the result arrives in onResult keyed by
 * request id. The loaded Prescription is cached as a tag on the list view and read back by the
 * click handlers. A local broadcast carrying the same inquiry id, and several request results,
 * trigger a full reload through loadPrescribe.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.talmedor.doctor.activity.RemoveDrugDetailActivity;
import com.talmedor.doctor.api.DeleteDrugFromPrescriptionRequest;
import com.talmedor.doctor.api.EditDrugPrescriptionRequest;
import com.talmedor.doctor.api.InputDiseasesRequest;
import com.talmedor.doctor.api.PrescriptionRequest;
import com.talmedor.doctor.api.SendPrescriptionRequest;
import com.talmedor.doctor.api.SendPrescriptionToPatientRequest;
import com.talmedor.doctor.bean.DiseaseItem;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.FriendInquiry;
import com.talmedor.doctor.bean.Inquiry;
import com.talmedor.doctor.bean.Prescription;
import com.talmedor.doctor.catalog.PrescribeItemAdapter;
import com.talmedor.doctor.concrete.drug.SearchMainActivity;
import com.talmedor.doctor.fragment.RemoveDrugFragment;
import com.talmedor.doctor.model.Role;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(titleRes = R.string.prescription_consult_hint5, showCancel = true)
public class EditPrescribeActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ResultCallback<Object>, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, PrescribeItemAdapter.OnEditClickListener,
        RemoveDrugFragment.DrugRemoveListener {
    private SwipeMenuListView prescribeList;
    private PrescribeItemAdapter drugAdapter;
    /**
     * Read from the launch intent; every request this screen sends uses its id.
     */
    private Inquiry inquiry;
    private TextView diseaseText;

    /**
     * Reloads when another screen broadcasts "update_prescribe" with an "id" extra that matches
     * this inquiry, so edits made elsewhere show up here.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            // A missing or empty id never matches, so a broadcast without an id causes no reload.
            if (!TextUtils.isEmpty(id) && TextUtils.equals(id, inquiry.getId())) {
                //重新刷新
                loadPrescribe();
            }
        }
    };

    /**
     * The Inquiry is passed as a Serializable extra under "inquiry", which is the key initViews
     * reads back.
     */
    public static Intent createEditIntent(Context context, Inquiry inquiry) {
        Intent intent = new Intent(context, EditPrescribeActivity.class);
        intent.putExtra("inquiry", inquiry);
        return intent;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.prescribe_edit_layout);
        prescribeList = findViewById(R.id.common_list_view_id);
        prescribeList.setHeaderDividersEnabled(false);
        // The header is added as not selectable, but it still takes adapter position 0, so drug
        // rows start at position 1.
        prescribeList.addHeaderView(getLayoutInflater().inflate(R.layout.prescribe_edit_header_layout, null), null, false);
        prescribeList.setFooterDividersEnabled(false);
        prescribeList.addFooterView(getLayoutInflater().inflate(R.layout.prescribe_edit_footer_layout, null), null, false);
        prescribeList.setMenuCreator(this);
        prescribeList.setOnMenuItemClickListener(this);

        diseaseText = findViewById(R.id.disease_id);
        diseaseText.setOnClickListener(this);

        findViewById(R.id.common_add_id).setOnClickListener(this);
        findViewById(R.id.common_send_id).setOnClickListener(this);

        // Without an inquiry the screen closes at once, and no adapter, request or receiver is set
        // up.
        inquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
        if (inquiry == null) {
            showToast("\u6ca1\u6709\u8be5ID");
            finish();
        } else {
            drugAdapter = new PrescribeItemAdapter(this);
            drugAdapter.setEditListener(this);
            prescribeList.setOnItemClickListener(this);
            prescribeList.setAdapter(drugAdapter);

            loadPrescribe();

            // The receiver is registered only when an inquiry was found; onDestroy unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("update_prescribe"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onClick(View v) {
        try {
            // The prescription is stored as a list tag by the 1012 result, so it is null until the
            // first load finishes.
            Prescription prescribe = (prescribeList.getTag(R.id.common_data) instanceof Prescription) ?
                    (Prescription) prescribeList.getTag(R.id.common_data) : null;
            switch (v.getId()) {
                case R.id.disease_id:
                    // The diagnosis screen opens even before the load finishes; it then starts
                    // from an empty disease list.
                    startActivityForResult(MakeDiagnoseActivity.createDiagnoseIntent(this, prescribe == null || prescribe.getDiseases() == null ? new ArrayList<>(0) : prescribe.getDiseases()), 1030);
                    break;
                case R.id.common_add_id: //添加
                    // Adding is ignored until a prescription has loaded.
                    if (prescribe != null) {
                        startActivityForResult(SearchMainActivity.createIntent(this, "",
                                drugAdapter.getItems(), inquiry), 1010);
                    }
                    break;
                case R.id.common_send_id://发送
                    if (prescribe != null) {
                        // Validation failures are thrown as RuntimeExceptions; the catch below
                        // shows each message as a toast and sends nothing.
                        if (prescribe.getDiseases() == null || prescribe.getDiseases().isEmpty()) {
                            throw new RuntimeException("\u8bf7\u8f93\u5165\u75be\u75c5");
                        }
                        if (drugAdapter.getItems().isEmpty()) {
                            throw new RuntimeException("\u8bf7\u6dfb\u52a0\u836f\u54c1");
                        }
                        // Friend inquiries send by inquiry id and amount; other inquiries send by
                        // inquiry id and the prescription id.
                        if (inquiry instanceof FriendInquiry) {
                            FriendInquiry friendInquiry = (FriendInquiry) inquiry;
                            new SendPrescriptionToPatientRequest(inquiry.getId(), String.valueOf(friendInquiry.getAmount()),
                                    this, this, this).execute();
                        } else {
                            new SendPrescriptionRequest(inquiry.getId(), prescribe.getPrescriptionId(), this, this, this).execute();
                        }
                    }
                    break;
            }
        } catch (RuntimeException ex) {
            showToast(ex.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Getting the item through the parent's adapter, not drugAdapter, lets the list's own
        // adapter allow for the header row.
        DrugSpec spec = (DrugSpec) parent.getAdapter().getItem(position);
        if (spec != null) {
            // The current drug count goes to the detail screen along with the tapped drug and the
            // inquiry.
            startActivityForResult(RemoveDrugDetailActivity.intentForRemove(this, spec, this.drugAdapter.getCount(), inquiry), 1021);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored; every case below needs RESULT_OK and non-null data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1010://添加
                    // The search screen returns a "remove" drug when a drug that was already
                    // present should be taken out; otherwise the list is reloaded to show the
                    // added drugs.
                    DrugSpec spec1 = data.getParcelableExtra("remove");
                    if (spec1 == null) {
                        loadPrescribe();
                    } else {
                        onRemove(spec1);//删除已存在的
                    }
                    break;
                case 1020://编辑
                    // The edit screen can return an updated "spec", a "remove" drug, or both; the
                    // update request is sent first.
                    DrugSpec spec = data.getParcelableExtra("spec");
                    if (spec != null) {
                        updateDrugSpec(spec);
                    }
                    spec1 = data.getParcelableExtra("remove");
                    if (spec1 != null) {
                        onRemove(spec1);//删除
                    }
                    break;
                case 1021://删除
                    spec1 = data.getParcelableExtra("remove");
                    if (spec1 != null) {
                        onRemove(spec1);//删除
                    }
                    break;
                case 1030:
                    // The new diseases are only sent here; the label and the cached prescription
                    // change when the 1036 result comes back.
                    List<DiseaseItem> disease = (List<DiseaseItem>) data.getSerializableExtra("disease_id");
                    if (disease != null) {
                        new InputDiseasesRequest(disease, this.inquiry.getId(), this, this, this).execute();
                    }
                    break;
            }
        }
    }

    @Override
    public void onResult(Object result, int requestId, ApiRequest request) {
        try {
            switch (requestId) {
                // Each load replaces the cached prescription and the whole drug list; a missing
                // drug list becomes an empty one.
                case 1012: {//处方详情
                    Prescription prescribe = (Prescription) result;
                    prescribeList.setTag(R.id.common_data, prescribe);

                    drugAdapter.setEditable(prescribe.isEditable());
                    drugAdapter.replaceItems(prescribe.getDrugs() == null ? new ArrayList<>(0) : prescribe.getDrugs());

                    diseaseText.setText(ListJoinUtil.joinNames(prescribe.getDiseases(), "\uff0c"));
                    diseaseText.setEnabled(prescribe.isEditable());
                    // A non-editable prescription hides the send, add and hint views and disables
                    // the disease label, so it can only be viewed.
                    findViewById(R.id.common_send_id).setVisibility(prescribe.isEditable() ? View.VISIBLE : View.GONE);
                    findViewById(R.id.common_add_id).setVisibility(prescribe.isEditable() ? View.VISIBLE : View.GONE);
                    findViewById(R.id.common_hint_id).setVisibility(prescribe.isEditable() ? View.VISIBLE : View.GONE);
                }
                break;
                case 1033: {//发送处方
                    showToast("\u53d1\u9001\u6210\u529f");
                    // After a send, friend inquiries open the chat started by amount; other
                    // inquiries return to the chat with their target, clearing the activities
                    // above it.
                    if (inquiry instanceof FriendInquiry) {
                        ChatActivity.startNewTask(this, ((FriendInquiry) inquiry).getAmount());
                    } else {
                        Intent intent = com.talmedor.doctor.concrete.chat2.ChatActivity.createIntent(this, inquiry.getTargetId(), "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
                // Both results reload the whole prescription rather than patching the list.
                case 1026:
                case 1028:
                    loadPrescribe();
                    break;
                case 1036:
                    InputDiseasesRequest request1 = (InputDiseasesRequest) request;
                    List<DiseaseItem> disease = request1.getDiseases();
                    // The request object is cast back to InputDiseasesRequest to read the diseases
                    // that were sent, and these are stored in the cached prescription.
                    Prescription prescribe = (Prescription) prescribeList.getTag(R.id.common_data);
                    prescribe.setDiseases(disease);
                    diseaseText.setText(ListJoinUtil.joinNames(disease, "\uff0c"));
                    break;
            }
        } catch (RuntimeException ex) {
            showToast(ex.getMessage());
        }
    }


    @Override
    public void onEditClick(DrugSpec spec) {
        // Editing a drug opens EditDrugSpecActivity; its result is handled under request code
        // 1020.
        startActivityForResult(EditDrugSpecActivity.createIntent(this, spec, inquiry), 1020);
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        // A single swipe action, 85 dp wide with a white title, is added to every row.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(getAppManager().dpToPx(85));
        deleteItem.setTitle("\u5220\u9664");
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The swipe position counts the header row.
        DrugSpec drugSpec = (DrugSpec) drugAdapter.getItem(position - prescribeList.getHeaderViewsCount());
        // Drugs whose source is the doctor are deleted straight away; any other drug first goes
        // through RemoveDrugFragment, which reports back through onRemove.
        if (drugSpec.getSource() == Role.DOCTOR) {
            new DeleteDrugFromPrescriptionRequest(inquiry.getId(), drugSpec, this, this, this).execute();
        } else {
            RemoveDrugFragment.newInstance(drugSpec).show(getSupportFragmentManager(), null);
        }
        return true;
    }

    @Override
    public void onRemove(DrugSpec drug) {
        //删除
        drugAdapter.removeItem(drug);
        new DeleteDrugFromPrescriptionRequest(inquiry.getId(), drug, this, this, this).execute();
    }

    public void updateDrugSpec(DrugSpec spec) {
        // The request is tagged "FRIEND" for friend inquiries and "IM" for all others.
        String chatType = inquiry instanceof FriendInquiry ? "FRIEND" : "IM";
        new EditDrugPrescriptionRequest(chatType, this.inquiry.getId(), spec, this, this, this).execute();
    }

    private void loadPrescribe() {
        // Result id 1012 in onResult carries the loaded Prescription.
        new PrescriptionRequest(inquiry.getId(), this, this).execute();
    }
}
