/*
 * Upgrade prompt dialog built from its arguments: a description, a download URL, a digest, a force
 * flag and a version tag. A forced upgrade shows only the "upgrade now" button and cannot be
 * cancelled. The positive button starts DownloadApkService with the URL, digest and tag unless
 * that service is already running, and both buttons log an analytics event.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.service.DownloadApkService;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * App升级
 */

public class UpgradeFragment extends BaseQueueDialogFragment implements DialogInterface.OnClickListener {
    protected String downloadUrl;
    protected int latestVersionTag;
    private String digest;
    private boolean force;

    public static UpgradeFragment newInstance(String description, String url, String digest,
                                              boolean force, int latestVersionTag) {
        UpgradeFragment fragment = new UpgradeFragment();
        Bundle arguments = new Bundle(4);
        arguments.putString("description", description);
        arguments.putString("url", url);
        arguments.putBoolean("force", force);
        arguments.putString("digest", digest);
        arguments.putInt("latest_version_tag", latestVersionTag);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The style is set here, at attach time, so it is already in place when onCreateDialog
        // builds the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fields are read from the arguments each time the dialog is created; a missing URL or
        // digest becomes "" and a missing version tag becomes -1.
        downloadUrl = getArguments().getString("url", "");
        force = getArguments().getBoolean("force", false);
        digest = getArguments().getString("digest", "");
        latestVersionTag = getArguments().getInt("latest_version_tag", -1);
        // A forced upgrade can't be closed with the back key either.
        setCancelable(!force);

        String title = AppManager.getInstance().getString(R.string.common_new_version);

        String descrip = getArguments().getString("description");

        // Both branches share the title and message; only the non-forced branch adds the negative
        // "later" button.
        return force ? new AlertDialog.Builder(getActivity()).setTitle(title)
                .setMessage(descrip == null ? "" : descrip)
                .setPositiveButton(R.string.upgrade_now, this).create() : new AlertDialog
                .Builder(getActivity()).setTitle(title)
                .setMessage(descrip == null ? "" : descrip)
                .setPositiveButton(R.string.upgrade_now, this)
                .setNegativeButton(R.string.upgrade_later, this).create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after the dialog exists, so touches outside it are ignored in both the forced and
        // the optional case.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Analytics.onEvent(getActivity(), "me", "to_update");
                // Starting the service is skipped when it is already running, so a second tap does
                // not send another download intent.
                if (!AppUtils.isServiceRunning(getActivity(), DownloadApkService.class)) {
                    getActivity().startService(DownloadApkService.createIntent(getActivity(),
                            this.downloadUrl, digest, latestVersionTag));
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                Analytics.onEvent(getActivity(), "me", "ignore_update");
                break;
        }
    }

    /**
     * Empty on purpose: nothing happens here when the queue releases this dialog.
     */
    @Override
    protected void onQueueRelease() {

    }

    /**
     * Returns null until onCreateDialog has filled in the field.
     */
    public String getUrl() {
        return this.downloadUrl;
    }
}
