/*
 * Single shared loader that hands every request to Glide. All overloads end in the four-argument
 * display, which uses the placeholder for both the loading and the error state.
 */
package com.talmedor.doctor.util.imageLoader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 基于 Glide 的图片加载：占位图在加载中和加载失败时显示。
 */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Created on first use. The method is synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
    }

    /**
     * 加载网络或本地图片到 imageView
     */
    public void loadImage(String url, int placeholderRes, ImageView imageView) {
        display(url, placeholderRes, imageView);
    }

    public void display(String url, int placeholderRes, ImageView imageView) {
        display(url, placeholderRes, imageView, new RequestOptions());
    }

    /**
     * options 为调用方给的加载设置（如缓存策略），占位图叠加在上面。
     */
    public void display(String url, int placeholderRes, ImageView imageView, RequestOptions options) {
        // A null target is skipped silently.
        if (imageView == null) {
            return;
        }
        // A null options argument is replaced by default options before the placeholder is
        // applied.
        RequestOptions requestOptions = (options == null ? new RequestOptions() : options)
                .placeholder(placeholderRes).error(placeholderRes);
        // The request is tied to the view's Context.
        Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
    }
}
