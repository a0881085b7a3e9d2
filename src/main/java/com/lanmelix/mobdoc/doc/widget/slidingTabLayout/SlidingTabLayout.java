/*
 * Tab strip tied to a ViewPager. setViewPager registers this view as page listener and builds one
 * FrameLayout per adapter page: the title TextView is child 0 and a hidden red dot is child 1, and
 * dotAt, setDotMargin and updateSelection rely on that order. A tap sets the pager's current item.
 * The pager's onPageSelected callback then stores the position, recolours the titles and
 * invalidates, and onDraw paints a 2dp underline under that tab. Tabs are built only in
 * setViewPager.
 */
package com.lanmelix.mobdoc.doc.widget.slidingTabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签栏 of a ViewPager: one tab per page (its page title), the current one coloured and
 * underlined; a tap shows that page. Each tab can show a red dot.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int SELECTED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

	private ViewPager viewPager;
	private float tabWidthDp;
	/**
	 * Index of the highlighted tab. When there is no tab at it, for example with no adapter,
	 * onDraw draws no underline.
	 */
	private int current;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this the underline would never be drawn.
		setWillNotDraw(false);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		// Detaches from the previous pager so that its page changes no longer move this strip.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		current = pager.getCurrentItem();
		buildTabs();
	}

	/**
	 * Width of every tab, in dp.
	 */
	public void setTabWidth(float widthDp) {
		tabWidthDp = widthDp;
		// Existing tabs get new params; a width of 0 or less goes back to equal weights.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setLayoutParams(tabParams());
		}
	}

	public void showDot(int position) {
		View dot = dotAt(position);
		if (dot != null) {
			dot.setVisibility(VISIBLE);
		}
	}

	public void hideDot(int position) {
		View dot = dotAt(position);
		if (dot != null) {
			dot.setVisibility(GONE);
		}
	}

	/**
	 * Moves the dot of a tab: right from the end of its centred text (beside the text), and up
	 * from its top, in dp.
	 */
	public void setDotMargin(int position, float leftDp, float bottomDp) {
		View dot = dotAt(position);
		if (dot != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dot.getLayoutParams();
			TextView title = (TextView) ((FrameLayout) getChildAt(position)).getChildAt(0);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			// The dot is centred, then shifted right by half the text width plus leftDp and 4dp;
			// the 4dp cancels half the 8dp dot width, so leftDp 0 puts its left edge at the end of
			// the text. Its top sits 8dp minus bottomDp down, so bottomDp 8 puts it on the top
			// edge.
			params.setMargins((int) (title.getPaint().measureText(title.getText().toString()) / 2) + dp(leftDp + 4),
					dp(8 - bottomDp), 0, 0);
			dot.setLayoutParams(params);
		}
	}

	private void buildTabs() {
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			FrameLayout tab = new FrameLayout(getContext());
			TextView title = new TextView(getContext());
			CharSequence text = adapter.getPageTitle(i);
			// A null page title gives an empty tab.
			title.setText(text == null ? "" : text);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			int padding = dp(12);
			title.setPadding(padding, padding, padding, padding);
			tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER));
			View dot = new View(getContext());
			GradientDrawable red = new GradientDrawable();
			red.setShape(GradientDrawable.OVAL);
			red.setColor(Color.RED);
			dot.setBackgroundDrawable(red);
			dot.setVisibility(GONE);
			// Default dot position: an 8dp square, 8dp in from the top and right edges.
			FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.RIGHT);
			dotParams.setMargins(0, dp(8), dp(8), 0);
			tab.addView(dot, dotParams);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			addView(tab, tabParams());
		}
		updateSelection();
	}

	private LayoutParams tabParams() {
		// A positive width fixes every tab at that many dp. Otherwise the tabs share the strip
		// equally through weight 1.
		if (tabWidthDp > 0) {
			return new LayoutParams(dp(tabWidthDp), LayoutParams.WRAP_CONTENT);
		}
		return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
	}

	private View dotAt(int position) {
		// Out-of-range positions return null, so showDot, hideDot and setDotMargin then do
		// nothing.
		if (position < 0 || position >= getChildCount()) {
			return null;
		}
		return ((FrameLayout) getChildAt(position)).getChildAt(1);
	}

	private void updateSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) ((FrameLayout) getChildAt(i)).getChildAt(0);
			title.setTextColor(i == current ? SELECTED_COLOR : Color.DKGRAY);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = getChildAt(current);
		if (tab != null) {
			int height = dp(2);
			canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		updateSelection();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
