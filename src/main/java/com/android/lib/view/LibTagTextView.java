/*
 * A single-line tag label drawn on a rounded-rectangle background whose colour is mColor. The
 * colour switches to lightColor while pressed and returns to the default colour on release or
 * cancel. On the first draw after each text or colour change, the text set through
 * setMultiViewText is shortened in the middle to fit the measured width. Releasing after moving
 * less than the view's width and height from the press point calls the TAGSAction from settAction.
 * Only the one-argument constructor sets padding, black text and the touch handler.
 */
package com.android.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.lib.resource.LibTagTextViewTab;

/**
 * 玩家玩法标签
 * 
 * 
 */
public class LibTagTextView extends TextView implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * MyShape reads this fill colour on every draw. As an ARGB int, -1 is opaque white.
	 */
	public int mColor = -1;
	public String realString;
	private String showString;
	private TAGSAction tAction;
	private LibTagTextViewTab wanjia_tag;
	private static final float ELLIPSIZE_COEFFICIENT = (float) 12;

	public LibTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setWillNotDraw(false);
		drawDefaultBGColor();
		this.setSingleLine(true);
	}

	public LibTagTextView(Context context) {
		super(context);
		this.setPadding(15, 5, 15, 5);
		this.setTextColor(Color.BLACK);
		this.setWillNotDraw(false); 
		drawDefaultBGColor();
		this.setSingleLine(true);
		this.setOnTouchListener(this);
	}

	private int DefaultColor = -1;
	private int lightColor = Color.GREEN;
	public int textColor;

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		textColor = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// mRect holds the view's size in local coordinates (left and top stay 0) and is shared
		// with MyShape.
		if (mRect == null)
			mRect = new RectF();
		mRect.right = getRight() - getLeft();
		mRect.bottom = getBottom() - getTop();
		// _num allows one ellipsizing pass per setMultiViewText or setCenterViewBGColor call, so
		// the setText below does not repeat it on every draw. A first draw at zero size still uses
		// up that pass.
		if (_num < 1) {
			_num++;
			if (mRect.width() != 0 && mRect.height() != 0) {
				showString = getRightDisplayString(realString, getAvail());
				this.setText(showString);
			}
		}
	}

	@SuppressLint("NewApi")
	public void drawDefaultBGColor() {
		if (null == mShapeDrawable) {
			mShapeDrawable = new ShapeDrawable();
		}
		// Setting the drawable again is what shows a new mColor. setBackground needs API 16, which
		// is why the lint check is suppressed.
		mShapeDrawable.setShape(new MyShape());
		this.setBackground(mShapeDrawable);
	}

	public void setLightBGColor(int color) {
		lightColor = color;
	}

	public void setMultiViewText(String firstString, String middleString,
			String endString) {
		// Resets _num so the next draw shortens this text to fit.
		_num = 0;
		realString = middleString;
		this.setText(realString);
	}

	public void setCenterViewBGColor(int bg_color) {
		_num = 0;
		mColor = bg_color;
		// This colour is also the one restored when a press ends.
		DefaultColor = mColor;
	}

	private ShapeDrawable mShapeDrawable;
	private RectF mRect;

	private class MyShape extends Shape {

		@Override
		public void draw(Canvas canvas, Paint paint) {
			paint.setColor(mColor);
			if (mRect == null) {
				mRect = new RectF();
			}
			canvas.drawRoundRect(mRect, 35, 35, paint);
		}
    }

	private String getRightDisplayString(String name, float avail) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		// Measured with a new TextPaint at its default text size, not this view's paint.
		return TextUtils.ellipsize(name, new TextPaint(), avail,
				TextUtils.TruncateAt.valueOf("MIDDLE")).toString();
	}

	/**
	 * Width budget is 12 × view width ÷ text size; for example, a 200 px view with 24 px text
	 * gives 12 × 200 / 24 = 100 px.
	 */
	private float getAvail() {
		return ELLIPSIZE_COEFFICIENT * mRect.width() / getTextSize();
	}

	@Override
	public void onClick(View v) {
	}

	int x;
	int y;
	float dx;
	float dy;
	private int _num;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = (int) event.getX();
			y = (int) event.getY();
			dx = 0;
			dy = 0;
			mColor = lightColor;
			drawDefaultBGColor();
			break;
		case MotionEvent.ACTION_MOVE:
			dx = Math.abs(event.getX() - x);
			dy = Math.abs(event.getY() - y);
			// Dragging a full view width or height away removes the highlight, and ACTION_UP then
			// skips the action.
			if (dx >= mRect.width() || dy >= mRect.height()) {
				mColor = DefaultColor;
				drawDefaultBGColor();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dx >= mRect.width() || dy >= mRect.height()) {
				mColor = DefaultColor;
				drawDefaultBGColor();
				break;
			}

			mColor = DefaultColor;
			drawDefaultBGColor();
			if (null != gettAction()) {
				gettAction().TAGAction(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mColor = DefaultColor;
			drawDefaultBGColor();
			break;
		}
		// Always consumes the event, so the rest of the gesture comes to this handler.
		return true;
	}

	public interface TAGSAction {
		void TAGAction(View v);
	}

	public LibTagTextViewTab getWanjia_tag() {
		return wanjia_tag;
	}

	public void setWanjia_tag(LibTagTextViewTab wanjia_tag) {
		this.wanjia_tag = wanjia_tag;
	}

	public TAGSAction gettAction() {
		return tAction;
	}

	public void settAction(TAGSAction tAction) {
		this.tAction = tAction;
	}
}
