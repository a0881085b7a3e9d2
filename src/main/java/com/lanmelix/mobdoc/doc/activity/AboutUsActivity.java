/*
 * Shows the app version with links to the FAQ, the agreement page and a phone dialer, and drives
 * the update download entry. initViews registers the receiver for local download broadcasts and
 * starts the update check. The check result (request id 52) sets the status text and stores one of
 * three values in the download view's tag: the path of an already downloaded apk, with the view
 * selected; the UpdateInfo still to download; or null. onClick reads that tag and the selected
 * state to start the install or to open UpgradeFragment. The receiver is unregistered in
 * onDestroy.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UpdateInfo;
import com.lanmelix.mobdoc.doc.fragment.UpgradeFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.CheckUpdateRequest;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResultListener;
import com.lanmelix.mobdoc.doc.service.UpdateService;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.File;

@HandleTitleBar(showCancel = true, titleRes = 2131099679)
public class AboutUsActivity extends LoadingActivity implements View.OnClickListener, ResultListener<Object>
{
    /**
     * Created with this activity; registered in initViews and unregistered in onDestroy, so both
     * calls must stay paired.
     */
    private BroadcastReceiver receiver = new DownloadReceiver(this);
    /**
     * Status line whose text is set by the update check result or its failure.
     */
    TextView statusView;
    /**
     * Its tag and selected state decide what a tap on it does in onClick.
     */
    View downloadView;

    @Override public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        setContentView(2130903065);
        String versionName = AppUtils.getVersionName(this);
        final TextView contentView = (TextView) findViewById(2131558741);
        // The version name is filled into the content string's format placeholder.
        contentView.setText(String.format(getString(2131100434), versionName));
        TextView agreementView = (TextView) findViewById(2131558745);
        agreementView.getPaint().setUnderlineText(true);
        statusView = (TextView) findViewById(2131558744);
        findViewById(2131558742).setOnClickListener(this);
        (downloadView = findViewById(2131558743)).setOnClickListener(this);
        findViewById(2131558745).setOnClickListener(this);
        TextView callView = (TextView) findViewById(2131558746);
        callView.getPaint().setUnderlineText(true);
        callView.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter("downloading");
        intentFilter.addAction("downloaded");
        // Only the local "downloading" and "downloaded" broadcasts (UpdateService's) reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // The result comes back as request id 52 in onRequestResult or onFailure.
        new CheckUpdateRequest(this, this).execute();
    }


    @Override public void onRequestResult(Object response, int requestId, RequestError rError)
    {
        switch (requestId)
        {
            case 52:
                UpdateInfo updateInfo = (UpdateInfo) response;
                // A null result or a closing activity leaves the status and tag as they were.
                if (null != updateInfo && !isFinishing())
                {
                    // A forced update counts as a new version even if hasUpdate is false.
                    boolean hasNewVersion = updateInfo.hasUpdate() || updateInfo.isForced();
                    // A running download comes first: the tag is cleared so a tap cannot start a
                    // second download.
                    if (AppUtils.isServiceRunning(this, UpdateService.class))
                    {
                        statusView.setText(2131099948);
                        downloadView.setTag(null);
                    }
                    else if (hasNewVersion)
                    {
                        // A selected download view carries the path of an already downloaded apk.
                        String apkPath = AppUtils.getApkPath(updateInfo.getVersion());
                        boolean downloaded = new File(apkPath).exists();
                        statusView.setText(downloaded ? 2131099752 : 2131099968);
                        downloadView.setSelected(downloaded);
                        // Example: if the apk for the new version already exists, the tag holds
                        // its path and the view is selected; otherwise the tag holds the
                        // UpdateInfo and the view is not selected.
                        downloadView.setTag(downloaded ? apkPath : response);
                    }
                    else
                    {
                        statusView.setText(2131099967);
                        downloadView.setTag(null);
                    }
                }
                break;
        }
    }


    /**
     * A failed update check clears the tag, so taps on the download view do nothing; failures of
     * other requests go to the parent handler.
     */
    @Override public void onFailure(String failMsg, int failCode, int requestId, ApiRequest rError)
    {
        switch (requestId)
        {
            case 52:
                statusView.setText(AppUtils.isServiceRunning(this, UpdateService.class) ?
                        2131099948 : 2131099967);
                downloadView.setTag(null);
                break;
            default:
                super.onFailure(failMsg, failCode, requestId, rError);
                break;
        }
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case 2131558742:
                Intent intent = new Intent(this, FAQActivity.class);
                startActivity(intent);
                break;
            case 2131558743:
                // A null tag (no update, a running download or a failed check) makes the tap do
                // nothing.
                if (null != v.getTag())
                {
                    if (v.isSelected())
                    {
                        String path = v.getTag().toString();
                        // An empty path starts no install.
                        if (path.length() >= 1)
                            startActivity(AppUtils.createInstallIntent(path));
                    }
                    else if (!AppUtils.isServiceRunning(this, UpdateService.class) && (v.getTag() instanceof UpdateInfo))
                    {
                        // The dialog tag is the current time in milliseconds, so each dialog gets
                        // its own tag.
                        UpdateInfo upgradeFile = (UpdateInfo) v.getTag();
                        if (null != upgradeFile)
                            UpgradeFragment.newInstance(
                                    upgradeFile.getContent(),
                                    upgradeFile.getDownloadUrl(),
                                    upgradeFile.getPackageMd5(),
                                    upgradeFile.isForced(),
                                    upgradeFile.getVersion()
                            ).show(getSupportFragmentManager(),
                                    String.valueOf(System.currentTimeMillis()));
                    }
                }
                break;
            case 2131558746:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + getString(2131100022)));
                // The dial intent is started only when some activity can handle it; otherwise the
                // tap does nothing.
                if (callIntent.resolveActivity(getPackageManager()) != null) startActivity(callIntent);
                break;
            case 2131558745:
                BaseWebActivity.start(this, getString(2131100430), BaseWebActivity.AGREEMENT_URL);
                break;
            default:
                break;
        }
    }

    @Override protected void onDestroy()
    {
        // Unregistering before super.onDestroy stops broadcasts from reaching a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
