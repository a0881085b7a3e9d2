/*
 * Configures a screen's title bar from the @HandleTitleBar annotation on its Activity or Fragment
 * class, read by reflection at run time. It looks up the cancel button, title and right-hand text
 * view by fixed ids and skips any view that is missing. A resource value applies only when it is
 * greater than 0, so the -1 defaults leave the layout as it is. The Fragment overload does nothing
 * until the fragment's view exists, so it must run after the view is created. The Activity
 * overload needs its content view to be set first.
 */
package com.lanmelix.mobdoc.doc.annotation;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.helper.BackPressClickListener;

/**
 * 标题注解
 */

public class AnnotationHandler {
    public static void bindTitleBar(Activity activity) {
        Class clazz = activity.getClass();

        // Classes without the annotation, including those that do not inherit it through
        // @Inherited, are left untouched.
        if(clazz.isAnnotationPresent(HandleTitleBar.class)) {
            HandleTitleBar titleBar = (HandleTitleBar) clazz.getAnnotation(HandleTitleBar.class);


            TextView cancelButton = (TextView)activity.findViewById(R.id.cancel_btn);
            if(cancelButton != null) { // 取消按钮
                int cancelTextRes = titleBar.cancelTextRes();
                // For example, with the defaults (showCancel false, cancelTextRes -1) the cancel
                // button is set to GONE. Giving either value makes it visible.
                int visibility = (titleBar.showCancel() || cancelTextRes > 0) ? View.VISIBLE : View.GONE;
                cancelButton.setVisibility(visibility);

                if(titleBar.showCancel() || cancelTextRes > 0) {
                    // The same shared back-press listener is attached on every screen that shows a
                    // cancel button.
                    cancelButton.setOnClickListener(BackPressClickListener.getInstance());
                }

                if(cancelTextRes > 0) {
                    cancelButton.setText(cancelTextRes);
                }
            }

            TextView titleView = (TextView)activity.findViewById(R.id.text_title_id); // 设置标题
            int titleRes = titleBar.titleRes();
            if(titleView != null && titleRes > 0) {
                titleView.setText(titleRes);
            }

            TextView rightTextView = (TextView)activity.findViewById(R.id.right_text_id); // 右边控制
            int rightTextRes = titleBar.rightTextRes();
            // The right view is only ever made visible here, never hidden, so without text or an
            // icon it keeps whatever visibility the layout gives it.
            if(rightTextView != null && rightTextRes > 0) {
                rightTextView.setText(rightTextRes);
                rightTextView.setVisibility(View.VISIBLE);
            }

            int rightIconRes = titleBar.rightIconRes(); // 有图标
            if(rightTextView != null && rightIconRes > 0) {
                Drawable drawable = ContextCompat.getDrawable(activity, rightIconRes);
                // Bounds are needed because setCompoundDrawables does not use the drawable's
                // intrinsic size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The icon sits to the right of any text, so rightTextRes and rightIconRes can be
                // combined.
                rightTextView.setCompoundDrawables(null, null, drawable, null);
                rightTextView.setVisibility(View.VISIBLE);
            }

        }
    }

    public static void bindTitleBar(Fragment fragment) {
        Class clazz = fragment.getClass();

        // getView() is null before the view is created, and in that case the method returns
        // without doing anything.
        if(fragment.getView() != null && clazz.isAnnotationPresent(HandleTitleBar.class)) {
            HandleTitleBar titleBar = (HandleTitleBar) clazz.getAnnotation(HandleTitleBar.class);


            TextView cancelButton = (TextView)fragment.getView().findViewById(R.id.cancel_btn);
            if(cancelButton != null) { // 取消按钮
                int cancelTextRes = titleBar.cancelTextRes();
                int visibility = (titleBar.showCancel() || cancelTextRes > 0) ? View.VISIBLE : View.GONE;
                cancelButton.setVisibility(visibility);

                if(titleBar.showCancel() || cancelTextRes > 0) {
                    cancelButton.setOnClickListener(BackPressClickListener.getInstance());
                }

                if(cancelTextRes > 0) {
                    cancelButton.setText(cancelTextRes);
                }
            }

            TextView titleView = (TextView)fragment.getView().findViewById(R.id.text_title_id); // 设置标题
            int titleRes = titleBar.titleRes();
            if(titleView != null && titleRes > 0) {
                titleView.setText(titleRes);
            }

            TextView rightTextView = (TextView)fragment.getView().findViewById(R.id.right_text_id); // 右边控制
            int rightTextRes = titleBar.rightTextRes();
            if(rightTextView != null && rightTextRes > 0) {
                rightTextView.setText(rightTextRes);
                rightTextView.setVisibility(View.VISIBLE);
            }

            int rightIconRes = titleBar.rightIconRes(); // 有图标
            if(rightTextView != null && rightIconRes > 0) {
                // The fragment's activity is used as the context for loading the drawable.
                Drawable drawable = ContextCompat.getDrawable(fragment.getActivity(), rightIconRes);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rightTextView.setCompoundDrawables(null, null, drawable, null);
                rightTextView.setVisibility(View.VISIBLE);
            }

        }
    }
}
