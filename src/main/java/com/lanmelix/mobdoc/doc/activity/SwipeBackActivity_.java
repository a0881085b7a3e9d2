/*
 * Base activity that lets the user close a screen by swiping from the left edge. It sets the
 * window animation, configures the swipe layout, and makes back scroll the page away.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SwipeBackActivity_ extends SwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate; subclasses can override it to change the animation style.
        applyWindowAnimation();
        super.onCreate(savedInstanceState);
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        // A transparent scrim means the screen behind is not dimmed during a swipe.
        mSwipeBackLayout.setScrimColor(Color.TRANSPARENT);
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        float threshHold = 0.5f;
        float scroolThreshold = 0.9f;
        mSwipeBackLayout.setScrollThresHold(threshHold);
        mSwipeBackLayout.setSensitivity(this, scroolThreshold);
        // Full-screen drag is off, so only a swipe from the left edge starts closing.
        mSwipeBackLayout.setFullScreenDrag(false);
    }

    @Override
    public void onBackPressed() {
        scrollToFinishActivity();
    }

    protected void applyWindowAnimation(){
        getWindow().setWindowAnimations(R.style.TranslucentActivityAnimation);
    }

}
