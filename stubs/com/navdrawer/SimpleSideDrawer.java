package com.navdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SimpleSideDrawer library, which no package registry serves. It holds only the
 * members MainActivityOld calls. A behind layout is inflated into the activity's window on top of
 * its content, hidden until toggled, so findViewById here and on the activity both find its views.
 */
public class SimpleSideDrawer {
	private final Activity mActivity;
	private View mLeftBehind;
	private View mRightBehind;

	public SimpleSideDrawer(Activity activity) {
		mActivity = activity;
	}

	public View setLeftBehindContentView(int layoutId) {
		mLeftBehind = addBehind(layoutId, Gravity.LEFT);
		return mLeftBehind;
	}

	public View setRightBehindContentView(int layoutId) {
		mRightBehind = addBehind(layoutId, Gravity.RIGHT);
		return mRightBehind;
	}

	private View addBehind(int layoutId, int gravity) {
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		View behind = mActivity.getLayoutInflater().inflate(layoutId, content, false);
		behind.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
		behind.setVisibility(View.GONE);
		content.addView(behind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, gravity));
		return behind;
	}

	public void toggleLeftDrawer() {
		toggle(mLeftBehind);
	}

	public void toggleRightDrawer() {
		toggle(mRightBehind);
	}

	public void closeLeftSide() {
		close(mLeftBehind);
	}

	public void closeRightSide() {
		close(mRightBehind);
	}

	private static void toggle(View behind) {
		if (behind != null) {
			behind.setVisibility(behind.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	private static void close(View behind) {
		if (behind != null) {
			behind.setVisibility(View.GONE);
		}
	}

	public View findViewById(int id) {
		View found = null;
		if (mLeftBehind != null) found = mLeftBehind.findViewById(id);
		if (found == null && mRightBehind != null) found = mRightBehind.findViewById(id);
		return found != null ? found : mActivity.findViewById(id);
	}
}
