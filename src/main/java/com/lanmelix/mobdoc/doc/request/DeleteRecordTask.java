/*
 * Runnable that deletes the stored messages of one record id through the DbHelper singleton, on
 * whichever thread runs it.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.dao.DbHelper;

public class DeleteRecordTask implements Runnable {

	private int recordId;

	public DeleteRecordTask(int recordId) {
		this.recordId = recordId;
	}

	@Override
	public void run() {
		DbHelper.getInstance().deleteMessages(recordId);
	}
}
