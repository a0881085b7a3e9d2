/*
 * The constructor builds a hidden placeholder (wheel, message, button) in a ViewGroup parent and,
 * for a StateRequest, registers as its state and error listener. onRequestStart, onEnd and
 * onStatus then switch the placeholder through showState and hide. These two share a snapshot of
 * the other children's visibility, hiding those children while the placeholder shows and restoring
 * them afterwards. A load counts as done only inside a task posted from onEnd, and only if
 * onStatus marked no failure before that task ran. Once loaded is set, these callbacks leave the
 * views alone, and onLoaded and showEmpty act instead.
 */
package com.lanmelix.mobdoc.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.request.BackgroundTask;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.request.StatusListener;

/**
 * 首次加载的占位视图.
 * <p>Placed in the given parent, it shows "加载中" while the request's first load runs (the other
 * children of the parent are hidden meanwhile), the error with a retry button when that load
 * fails, and the parent's own content once it succeeded. Later loads of the same request show
 * nothing here.
 *
 * @param <T> holder中控件所对应的数据模型类型
 */
public class InitLoadHolder<T> implements StateRequest.StateListener, StatusListener {

	/**
	 * The button of the empty or error state.
	 */
	public interface OnButtonClickListener {
		void onButtonClick();
	}

	/**
	 * Listeners are added only when this is a StateRequest, and the retry button re-runs it only
	 * when it is a BackgroundTask.
	 */
	protected final Object request;
	/**
	 * Views are built only when this is a ViewGroup; otherwise holderView stays null, and
	 * showState and hide do nothing.
	 */
	protected final View parent;
	protected String emptyText;
	protected String buttonText;
	protected OnButtonClickListener buttonListener;

	protected LinearLayout holderView;
	protected ProgressBar progressBar;
	protected TextView messageView;
	protected Button button;

	/**
	 * Original visibility of each other child, keyed by its index; non-null only while the
	 * placeholder has those children hidden.
	 */
	private SparseIntArray childVisibility;
	private boolean viewsReady;
	private boolean listening;
	/**
	 * Set once a load ends without error and not cleared in this class, so a later failing reload
	 * shows nothing here.
	 */
	protected boolean loaded;
	protected boolean failed;

	public InitLoadHolder(Object request, View parent) {
		this(request, parent, null, null);
	}

	public InitLoadHolder(Object request, View parent, String emptyText) {
		this(request, parent, emptyText, null);
	}

	public InitLoadHolder(Object request, View parent, String emptyText, OnButtonClickListener listener) {
		this.request = request;
		this.parent = parent;
		this.emptyText = emptyText;
		this.buttonListener = listener;
		setup();
	}

	/**
	 * Builds the views and registers on the request; a second call does nothing.
	 */
	public void setup() {
		setupView();
		setupListener();
	}

	public void setupView() {
		if (viewsReady || !(parent instanceof ViewGroup)) {
			return;
		}
		viewsReady = true;
		Context context = parent.getContext();
		int padding = dp(context, 16);

		holderView = new LinearLayout(context);
		holderView.setOrientation(LinearLayout.VERTICAL);
		holderView.setGravity(Gravity.CENTER);
		holderView.setPadding(padding, padding, padding, padding);
		// Clickable, so a tap on the placeholder is consumed by it.
		holderView.setClickable(true);

		progressBar = new ProgressBar(context);
		holderView.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

		messageView = new TextView(context);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, padding / 2, 0, padding / 2);
		holderView.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		button = new Button(context);
		button.setVisibility(View.GONE);
		holderView.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		holderView.setVisibility(View.GONE);
		((ViewGroup) parent).addView(holderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setupListener() {
		if (listening) {
			return;
		}
		listening = true;
		if (request instanceof StateRequest) {
			((StateRequest) request).addStateListener(this);
			((StateRequest) request).addErrorListener(this);
		}
	}

	public void setEmptyText(String text) {
		this.emptyText = text;
	}

	public void setButton(String text, OnButtonClickListener listener) {
		this.buttonText = text;
		this.buttonListener = listener;
	}

	@Override
	public void onRequestStart() {
		// Cleared at each start, so an error from an earlier run does not stop this run from
		// counting as loaded.
		failed = false;
		if (!loaded) {
			showState(true, "加载中...", null, null);
		}
	}

	@Override
	public void onEnd() {
		if (!loaded) {
			hide();
		}
		if (parent != null) {
			// The data (or the error) is delivered right after onEnd.
			parent.post(new Runnable() {
				@Override
				public void run() {
					// Example: a first load that fails goes start (loading shown), onEnd
					// (placeholder hidden), onStatus (failed set, error shown), then this task
					// sees failed and loaded stays false. The retry button then starts again from
					// onRequestStart.
					if (!failed) {
						loaded = true;
						onLoaded();
					}
				}
			});
		}
	}

	@Override
	public void onStatus(String message, int status) {
		failed = true;
		if (!loaded) {
			showState(false, message == null || message.length() == 0 ? "加载失败" : message, "重新加载",
					new OnButtonClickListener() {
						@Override
						public void onButtonClick() {
							if (request instanceof BackgroundTask) {
								((BackgroundTask) request).execute();
							}
						}
					});
		}
	}

	/**
	 * Called once a load succeeded; subclasses look at the data here.
	 */
	protected void onLoaded() {
	}

	/**
	 * Shows the empty text and the button set with setButton.
	 */
	public void showEmpty() {
		showState(false, emptyText, buttonText, buttonListener);
	}

	protected void showState(boolean loading, String message, String buttonLabel,
							 final OnButtonClickListener listener) {
		if (holderView == null) {
			return;
		}
		hideSiblings();
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		messageView.setText(message == null ? "" : message);
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		// The button needs both a label and a listener. Without either it is removed and its old
		// click handler is dropped, so a previous state's action cannot fire.
		if (buttonLabel != null && listener != null) {
			button.setText(buttonLabel);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onButtonClick();
				}
			});
		} else {
			button.setVisibility(View.GONE);
			button.setOnClickListener(null);
		}
		holderView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		if (holderView == null) {
			return;
		}
		holderView.setVisibility(View.GONE);
		restoreSiblings();
	}

	public boolean isShowing() {
		return holderView != null && holderView.getVisibility() == View.VISIBLE;
	}

	public View getView() {
		return holderView;
	}

	private void hideSiblings() {
		if (childVisibility != null) {
			// An existing snapshot means the siblings are already hidden by this class. Taking a
			// new one, for instance when going from loading to error, would record INVISIBLE as
			// their original state.
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		childVisibility = new SparseIntArray();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child != holderView) {
				childVisibility.put(i, child.getVisibility());
				// INVISIBLE rather than GONE, so the children keep their space in the layout.
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void restoreSiblings() {
		if (childVisibility == null) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Only indices recorded in the snapshot are restored; children at other indices keep
			// their current visibility.
			if (child != holderView && childVisibility.indexOfKey(i) >= 0) {
				child.setVisibility(childVisibility.get(i));
			}
		}
		// Cleared so the next showState takes a fresh snapshot.
		childVisibility = null;
	}

	protected static int dp(Context context, int value) {
		// Truncates to whole pixels: 16dp at density 1.5 gives 24, and 3dp at 1.5 gives 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
