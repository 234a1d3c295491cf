package com.belronia.citytimeweather;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

/**
 * Reports when a finger goes down on the spinner and when it lifts. The touch is not consumed,
 * so the spinner still opens.
 */
public abstract class OnOpenListener implements View.OnTouchListener {

	public OnOpenListener(Spinner spinner) {
		spinner.setOnTouchListener(this);
	}

	public abstract void onTouchDown();

	public abstract void onTouchUp();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onTouchDown();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			onTouchUp();
		}
		return false;
	}
}
