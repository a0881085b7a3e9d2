/*
 * Callback contract for streamed downloads: onData takes each chunk, and onFinish ends the
 * transfer.
 */
package com.lanmelix.mobdoc.doc.util.download;

import java.io.IOException;

public interface DownloadListener2 {
    void onData(byte[] data, int offset, int length,long len) throws IOException;
    void onFinish() throws IOException;
}
