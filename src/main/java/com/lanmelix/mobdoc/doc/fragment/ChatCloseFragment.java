/*
 * Shows the chat_close_layout panel and consumes clicks on it.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;

public class ChatCloseFragment extends BaseFragment implements View.OnClickListener {

    public ChatCloseFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering on the root makes the whole panel clickable, so the empty onClick below
        // applies to taps anywhere on it.
        View view = inflater.inflate(R.layout.chat_close_layout, null);
        view.setOnClickListener(this);
        return view;
    }

    // 拦截点击事件, 避免传递到下层视图
    @Override
    public void onClick(View v) {}

}
