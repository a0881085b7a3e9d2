/*
 * Gives dialog fragments a shared setup on top of the permission handling they inherit. The style
 * is set in onCreate and the window is adjusted in onStart. Delayed dismissals run on a
 * main-thread handler that onDestroy clears.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.app.AppManager;

/**
 * 对话框 fragment 的基类：onCreate 时设置样式（setupStyle），对话框出现时准备窗口（onPrepareContent），
 * 并可延时关闭。运行时权限的处理来自 PermissionHandlerDialogFragment。
 */
public class BaseDialogFragment extends PermissionHandlerDialogFragment {

    /**
     * Bound to the main looper, so delayed dismissals run on the UI thread whichever thread calls
     * dismissDelayed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle 须在 onCreateDialog 之前
        setupStyle();
    }

    /**
     * 子类在此调用 setStyle；默认是无标题的对话框。
     */
    protected void setupStyle() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window is
        // left alone.
        if (getDialog() != null && getDialog().getWindow() != null) {
            onPrepareContent();
        }
    }

    /**
     * 对话框显示前调整窗口：透明背景、横向铺满，由布局自己画背景。子类可另行处理。
     */
    protected void onPrepareContent() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 延时 delay 毫秒后关闭；allowStateLoss 为 true 时用 dismissAllowingStateLoss。
     */
    protected void dismissDelayed(long delay, final boolean allowStateLoss) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been removed before the delay ran out, and the dismissal
                // is skipped in that case.
                if (!isAdded()) {
                    return;
                }
                if (allowStateLoss) {
                    dismissAllowingStateLoss();
                } else {
                    dismiss();
                }
            }
        }, delay);
    }

    @Override
    public void onDestroy() {
        // Drops any pending dismissal so no runnable runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void showToast(String text) {
        Toast.makeText(getAppManager(), text, Toast.LENGTH_SHORT).show();
    }

    protected AppManager getAppManager() {
        return AppManager.initImageLoader();
    }
}
