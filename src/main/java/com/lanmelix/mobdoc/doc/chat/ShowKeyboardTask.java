/*
 * Runnable that focuses an EditText and then asks the InputMethodManager to show the soft keyboard
 * for it.
 */
package com.lanmelix.mobdoc.doc.chat;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ShowKeyboardTask implements Runnable {
    private EditText input;

    public ShowKeyboardTask(EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        // The input takes focus first, because the keyboard is requested for this specific view.
        input.requestFocus();

        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }
}
