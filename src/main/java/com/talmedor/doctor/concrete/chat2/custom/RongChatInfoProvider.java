package com.talmedor.doctor.concrete.chat2.custom;

import android.net.Uri;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.UrlUtil;
import com.talmedor.doctor.api.GetInquiryInfoRequest;
import com.talmedor.doctor.api.GetSimpleInfoFromInquiryRequest;
import com.talmedor.doctor.api.GetSimpleInfoRequest;
import com.talmedor.doctor.bean.Consult;
import com.talmedor.doctor.bean.UserInfoBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongChatInfoProvider implements ResponseListener<Object>,
        RongIM.GroupInfoProvider, RongIM.UserInfoProvider {

    @Override
    public UserInfo getUserInfo(String s) {
        if (s!=null){
            AppManager appManager = AppManager.getInstance();
            if (s.equals(String.valueOf(appManager.getAccount().getId()))){
                Uri uri = TextUtils.isEmpty(appManager.getAccount().getProfile().getAvatar()) ? Uri.parse
                        ("drawable://2130838062") :
                        Uri.parse(UrlUtil.resolveUrl(appManager.getAccount().
                                getProfile().getAvatar()));
                return new UserInfo(s, appManager.getAccount().getProfile().getName(), uri);
            }else {
                new GetSimpleInfoRequest(s, this).execute();
            }
        }
        return null;
    }

    @Override
    public Group getGroupInfo(String s) {
        if (s!=null){
            LogUtil.log("senderId_3",s);
            new GetInquiryInfoRequest(s,this).execute();

        }
        return null;
    }

    @Override
    public void onResult(Object data, int statusCode, BaseApiRequest request) {

        switch (statusCode) {
            // user info loaded
            case 278:
                UserInfoBean userInfoBean = ((UserInfoBean) data);
                Uri uri = TextUtils.isEmpty(userInfoBean.getAvatar())?Uri.parse("drawable://"+(userInfoBean
                        .getGender() == 0? R.drawable.head_female_icon:R.drawable.head_male_icon)): Uri.parse
                        (UrlUtil.resolveUrl(userInfoBean.getAvatar()));
                UserInfo userInfo = new UserInfo(userInfoBean.getUserId(), userInfoBean.getName(),
                        uri);
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                break;
            // user info loaded for an inquiry group
            case 279:
                GetSimpleInfoFromInquiryRequest request1 = (GetSimpleInfoFromInquiryRequest) request;
                UserInfoBean userInfoBean1 = ((UserInfoBean) data);
                Group userInfo1 = new Group(request1.getInquiry().getId(), userInfoBean1.getName(),
                        Uri.parse(UrlUtil.resolveUrl(userInfoBean1.getAvatar())));
                RongIM.getInstance().refreshGroupInfoCache(userInfo1);
                break;

            // inquiry info loaded
            case 333:
                Consult consult = ((Consult) data);
                new GetSimpleInfoFromInquiryRequest(consult, this).execute();
                break;

        }

    }
}
