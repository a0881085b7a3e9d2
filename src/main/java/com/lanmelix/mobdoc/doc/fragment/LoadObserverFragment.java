/*
 * Base for fragments that observe request state: start does nothing, and end sends the local
 * broadcast "load_finish_tab" with the app manager as context.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.request.StateRequest;

/**
 * 加载状态的观察者
 */
public abstract class LoadObserverFragment extends BaseFragment implements StateRequest.StateListener {

  @Override
  public void onRequestStart() {

  }

  @Override
  public void onEnd() {

    LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
        new Intent("load_finish_tab"));
  }
}
