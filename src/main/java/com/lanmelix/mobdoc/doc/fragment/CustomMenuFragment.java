/*
 * Shows a dialog with one text field whose hint, maximum length and request code come from the
 * arguments set by newInstance. On confirm, the trimmed text and the request code go to an
 * OnInputConfirmListener found at attach time, checking the host activity first and then the
 * parent fragment. Empty input shows the hint as a toast and keeps the dialog open.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;

/**
 * 自定义一项项目方式的对话框
 */
public class CustomMenuFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 输入内容的可视文本框
     */
    private EditText inputEdit;
    /**
     * 请求号码，用于区分多个同类型的交互场景
     */
    private int requestCode;
    /**
     * 用户输入确认监听器
     */
    private OnInputConfirmListener listener;

    /**
     * 创建并初始化CustomMenuFragment实例
     * @param code     请求号码，用于区分多个同类型的输入
     * @param hint     提示内容
     * @param maxCount 可输入的最大字符数
     * @return CustomMenuFragment实例
     */
    public static CustomMenuFragment newInstance(int code, String hint, int maxCount) {
        CustomMenuFragment fragment = new CustomMenuFragment();
        Bundle bundle = new Bundle(3);
        bundle.putInt("code", code);
        bundle.putString("hint", hint);
        bundle.putInt("max_count", maxCount);
        // Values are passed through the arguments bundle, and onCreateView reads them back with
        // defaults when they are absent.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity takes precedence; the parent fragment is checked only when the
        // activity does not implement the listener. If neither does, listener stays null and
        // confirming only dismisses.
        if (context instanceof OnInputConfirmListener) {
            listener = (OnInputConfirmListener) context;
        } else {
            Fragment fragment = getParentFragment();
            if (fragment instanceof OnInputConfirmListener) {
                listener = (OnInputConfirmListener) fragment;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_menu_layout, null);
        Bundle bundle = getArguments();
        String hint = bundle == null ? "" : bundle.getString("hint");
        // Without arguments the request code is 0, so callers that rely on the code should create
        // the dialog through newInstance.
        requestCode = bundle == null ? 0 : bundle.getInt("code", 0);
        inputEdit = (EditText) view.findViewById(R.id.common_edit_text_id);
        inputEdit.setHint(hint);
        // Without arguments or the max_count key, the limit is Integer.MAX_VALUE, which in
        // practice means no limit.
        int maxCount = bundle == null ? Integer.MAX_VALUE : bundle.getInt("max_count", Integer.MAX_VALUE);
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:// 用户点击了取消按钮
                dismiss();
                break;
            case R.id.common_confirm_id:// 用户点击了确认按钮
                // The text is trimmed before the check, so input such as three spaces counts as
                // empty.
                String input = inputEdit.getText() == null ?
                        "" : inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    String hint = inputEdit.getHint() == null ? "" : inputEdit.getHint().toString();
                    showToast(hint);
                    // This return skips dismiss, so the user can correct the input in the same
                    // dialog.
                    return;
                }
                // listener may be null, as set up in onAttach; the dialog still closes.
                if (listener != null) listener.onInputConfirmed(requestCode, input);
                dismiss();
                break;
        }
    }

    /**
     * 用户输入确认监听器的定义
     */
    public interface OnInputConfirmListener {
        /**
         * 用户输入内容后的确认回调
         * @param code  请求号码，用于区分多个同类型的输入
         * @param input 用户输入的可视文本
         */
        void onInputConfirmed(int code, String input);
    }
}
