/*
 * Shows how many invitations a user has with the number highlighted, starting from a placeholder
 * 500 until InviteInfoRequest returns (id 107). The share button opens a text dialog built from
 * that count. The rule button, once invite info with a rule code has arrived, sends
 * ActivityRuleRequest (id 85). Its image URL is loaded and handed to a RuleImageLoadListener with
 * this activity and the rule info. inviteInfo is the state that both onClick branches depend on.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ActivityRuleInfo;
import com.lanmelix.mobdoc.doc.bean.InviteInfo;
import com.lanmelix.mobdoc.doc.fragment.BaseSimpleTextFragment;
import com.lanmelix.mobdoc.doc.request.ActivityRuleRequest;
import com.lanmelix.mobdoc.doc.request.InviteInfoRequest;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResultListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@HandleTitleBar(showCancel = true, rightTextRes = 2131099682, titleRes = 2131100054)
public class InviteActivity extends LoadingActivity
        implements View.OnClickListener, ResultListener<Object> {
    /**
     * Null until request 107 returns a result.
     */
    private InviteInfo inviteInfo;

    /**
     * Formats the count into the string, then colours only the first run of digits. Example:
     * "Invited 500 friends" gives a span from index 8 to 11. Text with no digits gets no span.
     */
    private void showInviteCount(int count) {
        TextView tv = (TextView) findViewById(2131558523);
        SpannableString source = new SpannableString(getString(
                2131100058, count));
        // Highlight the first number in the text.
        Pattern pattern = Pattern.compile("\\D*(\\d+)\\D*");
        Matcher matchGroup = pattern.matcher(source);
        if (matchGroup.find())
        {
            final int start = matchGroup.start(1);
            final int end = matchGroup.end(1);
            source.setSpan(new ForegroundColorSpan(getResources().getColor(2131493010)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(source);
    }
    @Override public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(2130903227);
        // Shows 500 until the real count arrives.
        showInviteCount(500);
        findViewById(2131558474).setOnClickListener(this);
        findViewById(2131558627).setOnClickListener(this);
        InviteInfoRequest request = new InviteInfoRequest(this);
        request.execute();
    }

    @Override public void onRequestResult(Object response, int requestId, RequestError rError) {
        switch (requestId) {
            case 85: {
                ActivityRuleInfo shareInfo = (ActivityRuleInfo)response;
                if(null != shareInfo){
                    // The image loads in the background; its listener gets this activity and the
                    // rule info.
                    ImageLoader.getInstance().loadImage(shareInfo.getImageUrl(), new RuleImageLoadListener(this, shareInfo));
                }

                break;
            }
            case 107: {
                // A null result leaves the shown count unchanged.
                inviteInfo = (InviteInfo)response;
                if (null != inviteInfo) {
                    showInviteCount(inviteInfo.getCount());
                }
            }
            default:  break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The handler fetched for this request code through the com.umeng lookup chain gets the
        // request code, result code and data when it is not null.
        com.umeng.socialize.f.s handler = com.umeng.socialize.b.e.a("com.umeng.share").a().a(requestCode);
        if (handler != null)
        {
            handler.a(requestCode, resultCode, data);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case 2131558627: //分享
                Analytics.onEvent(this, "invite_friends", "outside_share");
                // Falls back to 500 before the invite info has loaded; the count fills two
                // placeholders in the share text.
                int count = (inviteInfo == null) ? 500 : inviteInfo.getCount();
                String msg = getString(2131100061,
                        count, count);
                enqueueDialog(BaseSimpleTextFragment.newInstance(msg, getApp().getString(2131100243)));
                break;
            case 2131558474:
                Analytics.onEvent(this, "invite_friends", "click_activity_rule");
                // With no invite info yet, or an empty rule code, tapping the rule button does
                // nothing.
                if(null != inviteInfo && !TextUtils.isEmpty(inviteInfo.getRuleCode())){
                    new ActivityRuleRequest(this, this, inviteInfo.getRuleCode()).execute();
                }
                break;
            default:  break;
        }
    }
}
