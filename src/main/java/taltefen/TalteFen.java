package taltefen;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that shows a row of text pieces, each in its own colour and size. Pieces are added
 * with addPiece and shown by display(); reset() drops them.
 */
public class TalteFen extends TextView {
	private final List<Piece> mPieces = new ArrayList<Piece>();

	public TalteFen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addPiece(Piece piece) {
		mPieces.add(piece);
	}

	public void reset() {
		mPieces.clear();
	}

	public void display() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (Piece piece : mPieces) {
			int start = builder.length();
			builder.append(piece.text);
			int end = builder.length();
			builder.setSpan(new ForegroundColorSpan(piece.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (piece.textSize > 0) {
				builder.setSpan(new AbsoluteSizeSpan(piece.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(builder);
	}

	/**
	 * A text with its colour and its size in pixels (the view's own size when not given). A null
	 * text shows as nothing.
	 */
	public static class Piece {
		private final String text;
		private final int textColor;
		private final int textSize;

		private Piece(Builder builder) {
			this.text = builder.text == null ? "" : builder.text;
			this.textColor = builder.textColor;
			this.textSize = builder.textSize;
		}

		public static class Builder {
			private final String text;
			private int textColor = 0xFF000000;
			private int textSize = 0;

			public Builder(String text) {
				this.text = text;
			}

			public Builder textColor(int textColor) {
				this.textColor = textColor;
				return this;
			}

			public Builder textSize(int textSize) {
				this.textSize = textSize;
				return this;
			}

			public Piece build() {
				return new Piece(this);
			}
		}
	}
}
