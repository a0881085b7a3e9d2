package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.TeamDoctor;

/**
 * doctor/working-team/remove-doctor
 * 把医生移出协作团队; 请求本身带着被移出的医生, 回调中可取回
 */
public class DeleteTeamDoctorRequest extends WorkingTeamDoctorRequest {

    public DeleteTeamDoctorRequest(RequestContext context, ResponseListener<? super Void> listener,
                                   TeamDoctor teamDoctor, int teamId) {
        super(context, listener, teamDoctor, teamId);
    }

    public TeamDoctor getDoctor() {
        return getTeamDoctor();
    }
}
