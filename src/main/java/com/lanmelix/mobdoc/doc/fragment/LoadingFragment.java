/*
 * Shows a frameless dialog holding only a small spinner, built in code rather than from a layout.
 * The 22dp ProgressBar is centered in a RelativeLayout and draws the anim_loading drawable as its
 * indeterminate image. It fades in on each resume and fades out on each pause.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanmelix.mobdoc.doc.R;

/**
 * 显示加载进度的 fragment
 */
public class LoadingFragment extends BaseDialogFragment {

  private ProgressBar progressBar;

  @Override
  protected void setupStyle() {

    setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.blog_comment_dialog_style);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    int dp22 = getAppManager().dpToPx(22);
    FragmentActivity context = getActivity();
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp22, dp22);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    RelativeLayout root = new RelativeLayout(context);
    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.anim_loading);
    if (drawable != null) {
      // A drawable that resolves is given bounds of its minimum size before it is set. A null one
      // is passed to the bar unchanged.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }
    progressBar.setIndeterminateDrawable(drawable);
    progressBar.setId(R.id.common_progress_bar_id);
    root.addView(progressBar, layoutParams);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // progressBar is created in onCreateView, which runs before onResume.
    progressBar.startAnimation(
        AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
  }

  @Override
  public void onPause() {

    // The fade-out runs only while an activity is attached, since loading the animation uses it as
    // the context.
    if (getActivity() != null) {
      progressBar
          .startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
    }
    super.onPause();
  }

}
