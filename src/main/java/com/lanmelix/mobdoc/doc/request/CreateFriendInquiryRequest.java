/*
 * Asks the server to create an inquiry between the given patient and the current doctor, and
 * parses the reply as an InquiryRef. The doctor id is not a constructor argument; it is looked up
 * when the body is filled.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.InquiryRef;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateFriendInquiryRequest extends BaseApiRequest<InquiryRef> {
    private int patientId;

    public CreateFriendInquiryRequest(int patientId,
                                      RequestContext errorListener,
                                      RequestTag lifecycleListener,
                                      ResponseListener<? super InquiryRef> successListener) {
        super(288, errorListener, lifecycleListener, successListener);
        this.patientId = patientId;
    }

    @Override
    protected InquiryRef parseObject(JSONObject root) throws JSONException {
        return parseBean(root);
    }

    protected InquiryRef parseBean(JSONObject object) throws JSONException {
        return new InquiryRef(object);
    }

    @Override
    protected String getPath() {
        return "zhjk/inquiry/create-friend-inquiry";
    }

    @Override
    public void fillData(JSONObject data) throws JSONException {
        data.put("patientId", patientId);
        // The doctor id is read at fill time through AppManager.initImageLoader().getDoctor().
        // getDoctor() must return a doctor at that moment, or filling the body throws.
        data.put("doctorId", AppManager.initImageLoader().getDoctor().getId());
    }
}
