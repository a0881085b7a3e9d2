/*
 * Downloads a URL to a cache file whose name comes from the URL. The network is skipped when that
 * file already exists. Both in that skip case and after a successful download, the settings entry
 * keyed by the file path is removed.
 */
package com.lanmelix.mobdoc.doc.chat;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.DigestUtil;

import java.io.File;

public class CachedFileDownloader extends FileDownloader
        implements FileDownloader.OnDownloadCompleteListener {

    public CachedFileDownloader(String url) {
        // The file name is characters 8 to 23 (16 characters) of the upper-case digest of the URL,
        // appended to the download directory path with no separator added here.
        super(url, AppUtils.getDownloadDirPath().concat(
                String.format("%s",
                        DigestUtil.digestStringUpper(url).subSequence(8, 24))));
        // Registers itself so that onDownloadComplete runs when the inherited download finishes.
        setListener(this);
    }

    @Override
    public void run() {
        File file = new File(getPath());
        if (!file.exists()) {
            super.run();
        } else {
            AppManager.getInstance().getSettingsStore().removeSetting(getPath());
        }
    }

    @Override
    public void onDownloadComplete(String url, String path, boolean success) {
        if (success) {
            AppManager.getInstance().getSettingsStore().removeSetting(path);
        }
    }

}
