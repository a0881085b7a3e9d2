/*
 * Builds one cell of a month grid: a checkable day number with a subtitle below it. Its background
 * is a state-list drawable that shows a filled circle when checked, and a ripple or circle when
 * pressed. bind stores the day and sets dark or gray text by comparing its month with the given
 * reference day. setTextAppearance reads that flag, so bind should run before it. A one-shot
 * layout listener squares the number view to its larger measured side so the oval background draws
 * as a circle.
 */
package com.lanmelix.mobdoc.doc.widget.calendarview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Displays one day with a subtitle below it
 */
class DayView extends LinearLayout {

	private CheckedTextView dayText;
	private TextView subtitleText;
	/**
	 * Placeholder until bind supplies the real day.
	 */
	private CalendarDay day = CalendarDay.today();
	private boolean inCurrentMonth;
	/**
	 * Fade-out time for background state changes, taken from the platform's short animation
	 * duration.
	 */
	private int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
	private int backgroundColor;
	private int subtitleColor;

	public DayView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		dayText = new CheckedTextView(context);
		dayText.setPadding(12, 12, 12, 12);
		dayText.setGravity(Gravity.CENTER);
		dayText.setTextSize(14);

		subtitleText = new TextView(context);
		subtitleText.setGravity(Gravity.CENTER);
		subtitleText.setTextSize(12);

		addView(dayText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addView(subtitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		dayText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewGroup.LayoutParams params = dayText.getLayoutParams();
				// Example: measured 40 wide and 52 high gives a 52 by 52 box. Removing the
				// listener afterwards keeps this from running on every later layout pass.
				params.width = params.height = Math.max(dayText.getMeasuredHeight(), dayText.getMeasuredWidth());
				dayText.setLayoutParams(params);
				dayText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	public void bind(CalendarDay day, CalendarDay today) {
		this.day = day;
		// Only the month field is compared, not the year, so the same month of another year also
		// counts as current.
		inCurrentMonth = (this.day.getMonth() == today.getMonth());
		int dayOfMonth = day.getDay();
		dayText.setText(String.valueOf(dayOfMonth));
		if (inCurrentMonth) {
			ColorStateList textColors = selectedTextColors();
			dayText.setTextColor(textColors);
		} else {
			// Days outside the reference month get gray text when not checked, and white when
			// checked.
			dayText.setTextColor(dimTextColors());
		}
	}

	public CalendarDay getDay() {
		return day;
	}

	/**
	 * Set the color of the circle drawn behind the checked day
	 *
	 * @param color The new selection color
	 */
	public void setSelectionColor(int color) {
		backgroundColor = color;
		// The background is rebuilt on each color change because the circle captures the color
		// when it is created.
		applyBackground();
	}

	/**
	 * Set the text color of the subtitle
	 *
	 * @param color The new color for the subtitle
	 */
	public void setSubtitleColor(int color) {
		subtitleColor = color;
		subtitleText.setTextColor(subtitleColor);
	}

	public void setSubtitle(String subtitle) {
		subtitleText.setText(subtitle);
	}

	/**
	 * Set the activation state of this view
	 *
	 * @param isChecked true if this view is activated
	 */
	public void setChecked(boolean isChecked) {
		dayText.setChecked(isChecked);
		// Redraws so the checked-state background and text color show at once.
		invalidate();
	}

	private void applyBackground() {
		dayText.setBackgroundDrawable(createBackground(backgroundColor, animTime));
	}

	public void setTextAppearance(int taId) {
		// Days outside the month keep the dim colors instead of the appearance, so a style change
		// does not undo the dimming. The flag comes from the last bind call.
		if (inCurrentMonth) {
			dayText.setTextAppearance(getContext(), taId);
		} else {
			dayText.setTextColor(dimTextColors());
		}
	}

	private static Drawable createBackground(final int color, final int fadeTime) {
		StateListDrawable drawable = new StateListDrawable();
		// Fades the old state's drawable out over animTime when the state changes, such as on
		// uncheck.
		drawable.setExitFadeDuration(fadeTime);
		drawable.addState(new int[]{android.R.attr.state_checked}, createCircle(color));
		// RippleDrawable exists only from Lollipop on, so older versions show a plain circle while
		// pressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			drawable.addState(new int[]{android.R.attr.state_pressed}, createRipple(color));
		} else {
			drawable.addState(new int[]{android.R.attr.state_pressed}, createCircle(color));
		}
		// An empty state set matches any state, so it must come last. StateListDrawable uses the
		// first matching entry, which also puts checked ahead of pressed.
		drawable.addState(new int[]{}, createCircle(Color.TRANSPARENT));
		return drawable;
	}

	private static Drawable createCircle(final int color) {
		ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
		drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {
				// A gradient whose start and end colors are equal fills the oval with that one
				// solid color.
				return new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.REPEAT);
			}
		});
		return drawable;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Drawable createRipple(final int color) {
		ColorStateList colorStateList = ColorStateList.valueOf(color);
		// The mask only bounds the ripple to an oval; its white color does not show.
		Drawable mask = createCircle(Color.WHITE);
		return new RippleDrawable(colorStateList, null, mask);
	}

	private static ColorStateList dimTextColors() {
		// Rows are matched in order: checked gives white text on the filled circle, otherwise an
		// enabled view gets the second color.
		int[][] states = {
			new int[]{android.R.attr.state_checked},
			new int[]{android.R.attr.state_enabled}
		};

		int[] colors = {
			Color.WHITE,
			Color.GRAY
		};
		return new ColorStateList(states, colors);
	}

	private static ColorStateList selectedTextColors() {
		int[][] states = {
			new int[]{android.R.attr.state_checked},
			new int[]{android.R.attr.state_enabled}
		};

		int[] colors = {
			Color.WHITE,
			Color.BLACK
		};
		return new ColorStateList(states, colors);
	}
}
