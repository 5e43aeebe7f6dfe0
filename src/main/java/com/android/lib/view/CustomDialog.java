/*
 * Builder collects a title, a message and the text and listener of each button, and create() turns
 * them into a CustomDialog on the lib_app_dialog layout. create() fills the views from the
 * collected values and hides each title, message or button whose text was never set, so a dialog
 * given only a positive button shows just that one. Each call to create() makes a new dialog from
 * the builder's current values.
 */
package com.android.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.lib.R;

/**
 * The app's alert dialog (layout lib_app_dialog): a title, a message and up to two buttons.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Builds a CustomDialog in the manner of AlertDialog.Builder. A button shows only when its
	 * text was set. Its listener gets the dialog and DialogInterface.BUTTON_NEGATIVE or
	 * BUTTON_POSITIVE and dismisses the dialog itself; a button without a listener just dismisses.
	 */
	public static class Builder {
		/**
		 * Used both to build the dialog and to resolve the resource-id overloads, so every int
		 * setter reads its string at the moment it is called.
		 */
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence negativeButtonText;
		private CharSequence positiveButtonText;
		private DialogInterface.OnClickListener negativeButtonListener;
		private DialogInterface.OnClickListener positiveButtonListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			return setTitle(context.getString(title));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(context.getString(message));
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(text), listener);
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must come before setContentView, since Android rejects a window feature requested
			// after content is added; without it the platform title bar would sit above the
			// layout's own title.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.lib_app_dialog);
			bindText((TextView) dialog.findViewById(R.id.lib_app_dialog_title), title);
			bindText((TextView) dialog.findViewById(R.id.lib_app_dialog_message), message);
			bindButton(dialog, (Button) dialog.findViewById(R.id.lib_app_dialog_negative),
					negativeButtonText, negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
			bindButton(dialog, (Button) dialog.findViewById(R.id.lib_app_dialog_positive),
					positiveButtonText, positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
			return dialog;
		}

		private static void bindText(TextView textView, CharSequence text) {
			if (text == null) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(text);
			}
		}

		private static void bindButton(final CustomDialog dialog, Button button, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			// The anonymous listener captures dialog, listener and which, hence their final
			// modifiers; which lets one listener shared by both buttons tell them apart.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
