/*
 * Ties a clear button to an EditText. The watcher shows the button only while the input holds
 * text. A click on the button empties the input and also any second TextView bound with bindNext.
 */
package com.lanmelix.mobdoc.doc.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ClearButtonTextWatcher implements TextWatcher, View.OnClickListener {

    private TextView targetView;

    private View clearButton;

    private EditText input;

    /**
     * Registers itself as both listeners at construction. The button's visibility is not set here,
     * so it only changes after the first text edit.
     */
    public ClearButtonTextWatcher(EditText input, View clearButton) {
        clearButton.setOnClickListener(this);
        input.addTextChangedListener(this);

        this.clearButton = clearButton;
        this.input = input;
    }

    /**
     * 设置需要跟随更新的视图
     *
     * @param targetView 目标视图
     */
    public void bindNext(TextView targetView) {
        this.targetView = targetView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            // Clearing the input fires afterTextChanged again, which hides the button because the
            // length is now 0.
            input.setText("");
            if (targetView != null) {
                targetView.setText("");
            }
        }
    }

}
