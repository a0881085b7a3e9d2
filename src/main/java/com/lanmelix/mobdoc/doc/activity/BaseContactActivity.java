/*
 * Shows a contact list for batch sending and uploads contacts to the server in chunks. The list is
 * filled first from a serialized cache file and then from the device contacts. requestContacts
 * checks the storage and contacts permissions, posts CacheReader onto the list view and starts a
 * LocalContactListRequest with this activity as listener. Pages of results arrive through accept,
 * and onResult2 passes a list on to sendContacts. On destroy, CacheWriter serializes the adapter
 * items back to the subclass-chosen cache file on a new thread. Subclasses supply the upload
 * request, the cache file and the handling of tapped contacts.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ContactAdapter5;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SendMsgToDoctorFragment;
import com.lanmelix.mobdoc.doc.request.MobileListRequest;
import com.lanmelix.mobdoc.doc.request.LocalContactListRequest;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 选择批量发送的联系人
 */
@SuppressWarnings("unchecked")
public abstract class BaseContactActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ContactAdapter5.InviteListener, BaseChoiceDialog.ConfirmListener<String>, ListenableRequest.Listener, DataConsumer<List<Contact>>, ResponseListener<Object> {

	private ContactAdapter5 adapter;
	/**
	 * Counts the non-empty pages received by accept; zero means the next page replaces any cached
	 * items instead of appending to them.
	 */
	protected int pageIndex = 0;

	@Override
	public void onResult2(Object object) {
		// Unchecked cast: the response object is expected to be a List of Contact.
		this.sendContacts((List<Contact>) object);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		this.setContentView(R.layout.base_contact_layout);
		this.findViewById(R.id.common_search_id).setOnClickListener(this);
		ListView listView = (ListView) this.findViewById(R.id.common_list_view_id);
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(this);
		adapter = this.createAdapter(listView);
		adapter.setInviteListener(this);
		this.requestContacts();
	}

	@Override
	protected void onDestroy() {
		// The cache write runs on a new thread started before super.onDestroy, and that thread
		// reads the adapter items while the activity is being torn down.
		new CacheWriter().start();
		super.onDestroy();
	}

	@Override
	public void onInvite(Contact contact) {

	}

	@Override
	public void onStart2() {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Contact contact = (Contact) adapterView.getItemAtPosition(i);
        if (contact != null) {
            // Status 1 or 4 with a non-empty mobile opens a message dialog for that number, status
            // 3 goes to the subclass's handleContact, and any other status does nothing.
            switch (contact.getStatus()) {
                case 1:
                case 4:
                    if (!TextUtils.isEmpty(contact.getMobile()))
                        new SendMsgToDoctorFragment().show2(this.getSupportFragmentManager(), null, contact.getMobile());
                    break;
                case 3:
                    this.handleContact(contact);
                    break;
            }
        }
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.common_search_id:
				break;
		}
	}
	@Override
	public void onConfirm(String choice) {

	}

	public void sendContacts(List<Contact> contacts) {
		if (contacts == null || contacts.isEmpty())
			return;
		// This is the ceiling of size/100: for example, 250 contacts give 2 + 1 = 3 batches of
		// 100, 100 and 50.
		int areaCount = contacts.size() / 100 + (contacts.size() % 100 == 0 ? 0 : 1);
		for (int i = 0; i < areaCount; i++) {//分批提交，每批最多100个
			// The last batch ends at size rather than (i+1)*100 so that subList never runs past
			// the end; each batch is a view over the original list.
			List<Contact> list = contacts.subList(i * 100, (i == (areaCount - 1) ? contacts.size() : (i + 1) * 100));
			MobileListRequest request = this.createRequest();
			request.setMobiles(list);
			request.execute();
		}
	}

	public void accept(List<Contact> contacts) {
		if (contacts != null && !contacts.isEmpty()) {
			//第一次收到数据时先清空列表
			if (pageIndex == 0) {
				// Clearing on the first page drops the items loaded from the cache, so the fresh
				// data does not duplicate them.
				this.getAdapter().getItems().clear();
			}
			pageIndex++;
			this.getAdapter().addItems(contacts);
		}
	}

	@PermissionAnnotation(requestCode = 203)
	public void requestContacts() {
		try {
			// A missing permission makes this throw PermissionDeniedException, which skips all the
			// loading below; the code 203 matches onPermissionDenied, which then finishes the
			// activity.
			checkPermissions(203, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
			// Posting defers the cache read until the list view's queue runs it on the UI thread.
			this.findViewById(R.id.common_list_view_id).post(new CacheReader());
			LocalContactListRequest request = new LocalContactListRequest();
			request.addListener(this);
			request.execute();
		} catch (PermissionDeniedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPermissionDenied(int requestCode) {
		super.onPermissionDenied(requestCode);
		switch (requestCode) {
			case 203:
				this.finish();
				break;
		}
	}
	/**
	 * 缓存写入的异步任务
	 */
	private class CacheWriter extends Thread {

		@Override
		public void run() {
			try {
				FileOutputStream fos = new FileOutputStream(getCacheFile());
				if (fos != null) {
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					if (oos != null) {
						// Writes the adapter's whole item list as one object, which CacheReader
						// reads back with a single readObject.
						oos.writeObject(adapter.getItems());
						oos.close();
					}
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 读取缓存的任务
	 */
	private class CacheReader implements Runnable {

		@Override
		public void run() {
			try {
				FileInputStream fis = new FileInputStream(getCacheFile());
				if (fis != null) {
					ObjectInputStream ois = new ObjectInputStream(fis);
					if (ois != null) {
						List<Contact> contacts = (List<Contact>) ois.readObject();
						// Cached items only fill an empty adapter, so they never overwrite
						// contacts already delivered by accept.
						if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
							adapter.replaceItems(contacts);
						}
						ois.close();
					}
					fis.close();
				}
			} catch (IOException e) {
				// On a first run with no cache file, the FileNotFoundException ends up here, and
				// the list stays empty until accept delivers data.
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	public void updateItem(Contact result, int position) {
		adapter.updateItem(result, position);
	}

	/**
	 * 创建提交联系人的请求
	 */
	public abstract MobileListRequest createRequest();

	/**
	 * 获取缓存文件
	 */
	public abstract File getCacheFile();

	/**
	 * 处理相应的联系人{@link Contact}
	 */
	protected abstract void handleContact(Contact contact);

	public ContactAdapter5 getAdapter() {
		return adapter;
	}

	/**
	 * 创建列表adapter
	 */
	protected ContactAdapter5 createAdapter(ListView listView) {
		// Subclasses may override this to supply another adapter; initViews calls it once and then
		// attaches the invite listener.
		return new ContactAdapter5(listView);
	}
}
