/*
 * AsyncTask around a ValueHolder of ImageFolderLoader. The holder is reset on the UI thread before
 * the work, its value is read on the background thread, and a non-null result is written back into
 * it on the UI thread. fetchImage and deliverImage are the protected hooks that the AsyncTask
 * callbacks delegate to.
 */
package com.lanmelix.mobdoc.doc.chat;

import android.os.AsyncTask;

import com.lanmelix.mobdoc.doc.callback.ValueHolder;
import com.lanmelix.mobdoc.doc.image.ImageFolderLoader;

public class ImageLoadTask extends AsyncTask<Void, Void, ImageFolderLoader> {
    private ValueHolder<ImageFolderLoader> callback;

    public ImageLoadTask(ValueHolder<ImageFolderLoader> callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (callback != null) {
            callback.reset();
        }
    }

    @Override
    protected ImageFolderLoader doInBackground(Void... params) {
        return fetchImage(params);
    }

    @Override
    protected void onPostExecute(ImageFolderLoader imagesLoader) {
        deliverImage(imagesLoader);
    }

    /**
     * 获取图片数据的存储模型。
     *
     * @param values 未使用
     * @return 图片数据的存储模型
     */
    protected ImageFolderLoader fetchImage(Void... values) {
        return callback != null ? callback.getValue() : null;
    }

    /**
     * 交付图片数据的存储模型。
     *
     * @param loader 图片数据的存储模型
     */
    protected void deliverImage(ImageFolderLoader loader) {
        super.onPostExecute(loader);

        // A null holder or a null result leaves the holder as it was after the reset in
        // onPreExecute.
        if (callback != null && loader != null) {
            callback.setValue(loader);
        }
    }

}
