/*
 * Base fragment that builds its view once through createView and returns the same view on later
 * onCreateView calls. A host implementing OnFragmentAttachListener is told on every view creation
 * and destruction. Annotated title bars are bound once the activity exists, and page start and end
 * are reported to TCAgent and MobclickAgent under the class's simple name on resume and pause.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.lanmelix.mobdoc.doc.annotation.AnnotationHandler;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.util.LogUtil;

public abstract class BaseFragment extends AnalyticsFragment{

    public static interface OnFragmentAttachListener {
        public void onFragmentChanged(Fragment fragment);
    }

    private OnFragmentAttachListener listener;

    private View contentView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentAttachListener) {
            listener = (OnFragmentAttachListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug("Fragment_onCreateView : " + getClass().getSimpleName());

        // Android refuses to add a view that already has a parent, so a cached view still inside
        // its old container is detached first.
        if (contentView == null) {
            contentView = createView(inflater, container, savedInstanceState);
        } else {
            if (contentView.getParent() != null) {
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
        }

        if (listener != null) {
            // The same call is made on creation and destruction, passing this fragment both times.
            listener.onFragmentChanged(this);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnnotationHandler.bindTitleBar(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected void showToast(String text) {
        // Uses the AppManager object as the toast's Context, so it does not depend on
        // getActivity().
        Toast.makeText(getAppManager(), text, Toast.LENGTH_SHORT).show();
    }

    protected AppManager getAppManager() {
        return AppManager.initImageLoader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onFragmentChanged(this);
        }
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public View getContentView() {
        return contentView;
    }

}
