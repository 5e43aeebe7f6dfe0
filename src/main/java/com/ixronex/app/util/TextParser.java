package com.ixronex.app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds one styled text from pieces, each with its own size in pixels and colour; a piece with a
 * click listener is tappable and calls it with the TextView.
 */
public class TextParser {

	private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
	private boolean mClickable;

	public void append(String text, int size, int color) {
		append(text, size, color, null);
	}

	public void append(String text, int size, final int color, final View.OnClickListener listener) {
		int start = mBuilder.length();
		mBuilder.append(text);
		int end = mBuilder.length();
		mBuilder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (listener != null) {
			mClickable = true;
			mBuilder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(color);
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Shows the pieces appended so far in the TextView.
	 */
	public void parse(TextView textView) {
		textView.setText(mBuilder);
		if (mClickable) {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
