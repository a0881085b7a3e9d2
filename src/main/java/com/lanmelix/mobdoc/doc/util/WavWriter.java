/*
 * Writes 16-bit mono PCM audio to a WAV file. The constructor reserves 44 header bytes, and the
 * caller then writes samples with the little-endian write methods. writeHeader seeks back and
 * fills in the RIFF header with sizes taken from the file length, and it must run before close,
 * which releases the file.
 */
package com.lanmelix.mobdoc.doc.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class WavWriter {


    private RandomAccessFile file;

    private short channels;

    private int sampleRate;

    private short bitsPerSample;

    public WavWriter(File targetFile, int sampleRate) throws IOException {
        openAndReserveHeader(targetFile, (short) 1, sampleRate, (short) 16);
    }

    /**
     * Keeps the format fields that writeHeader uses later. It leaves the file pointer at byte 44,
     * where the samples start.
     */
    private boolean openAndReserveHeader(File targetFile, short channels, int sampleRate, short bitsPerSample) throws IOException {
        boolean result = false;
        if (targetFile != null) {
            file = new RandomAccessFile(targetFile, "rw");
            if (file != null) {
                this.channels = channels;
                this.sampleRate = sampleRate;
                this.bitsPerSample = bitsPerSample;
                // 44 bytes reserved for the header written later by writeHeader()
                byte[] placeHolder = new byte[44];
                file.write(placeHolder);
                result = true;
            }
        }
        return result;
    }

    /**
     * Writes only the low byte of each char, so it is suitable for ASCII chunk tags only.
     */
    public void writeString(String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            file.write(value.charAt(i));
        }
    }

    // Little-endian
    public void writeInt(int value) throws IOException {
        // RandomAccessFile.write(int) keeps only the low eight bits of its argument, so each shift
        // emits one byte, lowest byte first.
        file.write(value >> 0);
        file.write(value >> 8);
        file.write(value >> 16);
        file.write(value >> 24);
    }

    public void writeShort(short value) throws IOException {
        file.write(value >> 0);
        file.write(value >> 8);
    }

    public int getDataSize() throws IOException {
        // Every byte past the 44-byte header counts as sample data.
        return (int) (file.length() - 44L);
    }

    public void writeHeader() throws IOException {
        file.seek(0);
        writeString("RIFF");
        // The RIFF size covers the 36 header bytes after this field plus the data.
        writeInt(36 + getDataSize());
        writeString("WAVE");
        writeString("fmt ");
        writeInt(16);
        writeShort((short) 1);
        writeShort(channels);
        writeInt(sampleRate);
        // The byte rate for mono 16-bit audio at 16000 Hz is 1*16000*16/8 = 32000, and the block
        // align is 2.
        writeInt(channels * sampleRate * bitsPerSample / 8);
        writeShort((short) (channels * bitsPerSample / 8));
        writeShort(bitsPerSample);
        writeString("data");
        writeInt(getDataSize());
    }

    /**
     * After close, file is null, so writeHeader or any write method would fail.
     */
    public void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }

}
