/*
 * Reads voice data from files.
 */
package com.talmedor.doctor.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 语音文件读写
 */
public class VoiceFileUtil {

    /**
     * 读出整个文件；读不到时返回空数组。
     */
    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1, appending each chunk to the
            // in-memory buffer.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a missing file, yields an empty array instead of an
            // exception. Callers therefore cannot tell an empty file from a failed read.
            return new byte[0];
        } finally {
            // The stream is closed on both paths, and a failure to close is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
