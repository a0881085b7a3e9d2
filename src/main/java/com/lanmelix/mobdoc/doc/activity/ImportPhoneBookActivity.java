/*
 * Lets the doctor add patients from contacts. The caller may pass existing patients, which
 * createIntent packs as a serialized one-element list of Contact lists and which are shown first.
 * After the READ_CONTACTS check, LocalAoListWithFlagRequest loads device contacts, and onResult2
 * appends them to the same adapter. Tapping a contact marks it added and sends
 * CreatePatientRequest. A registration status of 0 then opens SendMsgToDoctorFragment with that
 * mobile, and onConfirm with a phone number sends InvitePatientRequest. Denying the permission
 * closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ContactAdapter3;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.PatientInfo2;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SearchContactFragment;
import com.lanmelix.mobdoc.doc.fragment.SendMsgToDoctorFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CreatePatientRequest;
import com.lanmelix.mobdoc.doc.request.InvitePatientRequest;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.LocalAoListWithFlagRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(titleRes = R.string.title_import_phone_book, showCancel = true)
public class ImportPhoneBookActivity extends LoadingActivity implements
        View.OnClickListener, ContactAdapter3.ContactClickListener, BaseChoiceDialog.ConfirmListener<String>,
        ListenableRequest.Listener, ResponseListener<Object> {

    @Override
    public void onResult2(Object data) {
        // The payload is cast to a Contact list and appended after any contacts that came in the
        // Intent.
        showContacts((List<Contact>) data);
    }

    public static Intent createIntent(Context context, List<PatientInfo2> list) {
        // The outer ArrayList lets the contacts travel as one Serializable extra. A null or empty
        // input leaves it empty, which initViews treats as no contacts.
        ArrayList<List<Contact>> newList = new ArrayList<List<Contact>>();
        if (list != null && !list.isEmpty()) {
            List<Contact> contacts = new ArrayList<Contact>();
            for (PatientInfo2 info : list) {
                contacts.add(new Contact(info.getName(), info.getMobile(),
                        info.getHeadIconPath()));
            }
            newList.add(contacts);
        }
        return new Intent(context, ImportPhoneBookActivity.class).putExtra(
                "extra_list", newList);
    }

    private ContactAdapter3 adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.base_contact_layout);
        findViewById(R.id.common_search_id).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setFastScrollEnabled(true);
        ArrayList<List<Contact>> list = (ArrayList<List<Contact>>) getIntent()
                .getSerializableExtra("extra_list");
        List<Contact> list1 = null;
        // A missing or empty extra gives the adapter an empty list. Otherwise only the first inner
        // list is used.
        if (list == null || list.isEmpty()) {
            list1 = new ArrayList<Contact>(0);
        } else {
            list1 = list.get(0);
        }
        adapter = new ContactAdapter3(ImportPhoneBookActivity.this, list1);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // Runs after the adapter is set up, because showContacts appends to that adapter.
        loadContacts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search_id:
                // The search dialog gets the adapter's current contacts, including any already
                // loaded from the device.
                SearchContactFragment.newInstance(adapter.getContacts()).show(
                        getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onStart2() {
    }

    public void showContacts(List<Contact> contacts) {
        adapter.addItems(contacts);
    }

    @Override
    public void onContactClick(Contact contact) {
        // The contact is marked right away, before the server answers.
        adapter.markAdded(contact);
        new CreatePatientRequest(this, null, this, contact.getName(),
                contact.getMobile()).execute();
    }

    @Override
    public void onResult(Object data, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            case 100: // CreatePatientRequest
                // Any successful creation sets RESULT_OK, while the screen stays open for more
                // additions.
                setResult(RESULT_OK);
                CreatePatientRequest createRequest = (CreatePatientRequest) request;
                // Status 0 leads to the message dialog for the mobile number this request was made
                // with.
                if (createRequest.getRegisterStatus() == 0) {
                    SendMsgToDoctorFragment fragment = new SendMsgToDoctorFragment();
                    fragment.show2(getSupportFragmentManager(), null, createRequest.getMobile());
                }
                break;
            case 91: // InvitePatientRequest
                showToastRes(R.string.invite_success);
                break;
            default:
                break;
        }
    }

    public void onConfirm(String phone) {
        new InvitePatientRequest(this, this, this, phone).execute();
    }

    /**
     * The annotation's request code matches the one passed to checkPermissions and the one checked
     * in onPermissionDenied.
     */
    @PermissionAnnotation(requestCode = 0xcb)
    public void loadContacts() {
        try {
            // If the permission is missing, checkPermissions throws, so the contact request is
            // skipped and the exception is only logged.
            checkPermissions(0xcb, Manifest.permission.READ_CONTACTS);
            LocalAoListWithFlagRequest request = new LocalAoListWithFlagRequest();
            request.addListener(this);
            request.execute();
        } catch (PermissionDeniedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // Denying the contacts permission closes the screen. Other request codes get only the base
        // handling.
        switch (requestCode) {
            case 0xcb:
                finish();
                break;
        }
    }
}
