/*
 * Shows a forced new-version dialog whose only button starts an install from a URL. newInstance
 * packs the text, the URL, the version tag and a true "force" flag into the arguments.
 * onCreateDialog copies the URL and the tag into inherited fields. onClick turns a positive press
 * into an install intent.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.util.AppUtils;

public class InstallFragment extends UpgradeFragment {

  public static InstallFragment newInstance(String message, String url, int latestVersionTag) {

    InstallFragment fragment = new InstallFragment();
    Bundle arguments = new Bundle(4);
    arguments.putString("description", message);
    arguments.putString("url", url);
    arguments.putBoolean("force", true);
    arguments.putInt("latest_version_tag", latestVersionTag);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // A missing URL reads as "" and a missing tag as -1.
    downloadUrl = getArguments().getString("url", "");
    latestVersionTag = getArguments().getInt("latest_version_tag", -1);

    String title = AppManager.getInstance().getString(R.string.common_new_version);
    final String description = getArguments().getString("description");

    return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(
        description == null ? "" : description).setPositiveButton(
        R.string.click_to_install_now, this).create();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        Intent intent = AppUtils.createInstallIntent(getUrl());
        // If no install intent can be built, the press does nothing.
        if (intent != null) {
          startActivity(intent);
        }
        break;

      default:
        // Other buttons fall back to the inherited handling.
        super.onClick(dialog, which);
        break;
    }
  }
}
