/*
 * append adds text pieces with their spans to one SpannableStringBuilder, and parse then shows the
 * result in a TextView. Call parse after the last append so that every piece appears.
 */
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
 * Builds a text from pieces, each with its own size (in pixels) and colour; a piece with a listener
 * can be tapped, and the listener gets the TextView.
 */
public class TextParser {

	private final SpannableStringBuilder text = new SpannableStringBuilder();
	private boolean clickable;

	public void append(String piece, int size, int color) {
		append(piece, size, color, null);
	}

	public void append(String piece, int size, int color, final View.OnClickListener listener) {
		int start = text.length();
		text.append(piece == null ? "" : piece);
		int end = text.length();
		// Exclusive on both ends, so text appended later does not take on this size or colour. For
		// example, pieces "ab" then "cd" get the ranges 0 to 2 and 2 to 4.
		text.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (listener != null) {
			// Once one piece is clickable the flag stays set, so parse installs the movement
			// method.
			clickable = true;
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public void parse(TextView view) {
		view.setText(text);
		if (clickable) {
			// Without LinkMovementMethod, the TextView does not pass taps on to the
			// ClickableSpans.
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
