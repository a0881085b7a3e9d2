/*
 * Downloads an APK file and checks it against an expected digest once the final progress update
 * arrives. If the check fails, the file is deleted. onProgress throws FileVerifyException on a
 * mismatch, and onError recognises that exception, either directly or as a cause, and removes the
 * file at the destination path.
 */
package com.lanmelix.mobdoc.doc.request;

import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.error.FileVerifyException;
import com.lanmelix.mobdoc.doc.util.DigestUtil;
import com.lanmelix.mobdoc.doc.util.EncryptTool;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.io.File;
import java.io.IOException;

public class ApkDownloadRequest extends FileDownloadTask {
    private String expectedMd5;

    public ApkDownloadRequest(String url, String destPath, String expectedMd5, ProgressListener progressListener, TotalLengthListener totalLengthListener, ErrorListener errorListener) {
        super(url, destPath, progressListener, totalLengthListener, errorListener);
        this.expectedMd5 = expectedMd5;
    }

    @Override
    protected void onProgress(long downloadedLength, long totalLength) throws IOException {
        super.onProgress(downloadedLength, totalLength);
        // once the download is complete, compare the salted file digest with the expected one
        if (downloadedLength == totalLength) {
            final File apkFile = new File(getFilePath());
            // The value compared is an uppercase digest of the file's uppercase digest
            // concatenated with EncryptTool.getKey(). A plain checksum of the file will therefore
            // not match expectedMd5.
            final String digest = DigestUtil.digestStringUpper(DigestUtil.digestFileUpper(apkFile) + EncryptTool.getKey());
            LogUtil.log("the count apk digest is: " + digest);
            // expectedMd5 is uppercased before the comparison, and digest is already uppercase
            // from digestStringUpper, so case differences in the expected value do not matter.
            if (!TextUtils.equals(expectedMd5.toUpperCase(), digest)) {
                throw new FileVerifyException("文件校验不通过");
            }
        }
    }

    @Override
    protected void onError(String url, String destPath, Exception e) {
        super.onError(url, destPath, e);
        // Checking getCause as well catches a verification failure that the download layer has
        // wrapped in another exception. Any other error leaves the file in place.
        if (e instanceof FileVerifyException || e.getCause() instanceof FileVerifyException) {
            final File file = new File(destPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
