package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the appcompat-v7 library's AlertDialog: the framework AlertDialog, so it draws and
 * behaves like one (a button click calls its listener and then dismisses the dialog). The Builder
 * keeps what it is given and applies it in create().
 */
public class AlertDialog extends android.app.AlertDialog {
	protected AlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title = null;
		private CharSequence message = null;
		private View view = null;
		private boolean cancelable = true;
		private CharSequence positiveText = null;
		private DialogInterface.OnClickListener positiveListener = null;
		private CharSequence negativeText = null;
		private DialogInterface.OnClickListener negativeListener = null;
		private CharSequence neutralText = null;
		private DialogInterface.OnClickListener neutralListener = null;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int titleId) {
			title = context.getText(titleId);
			return this;
		}

		public Builder setMessage(int messageId) {
			message = context.getText(messageId);
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			positiveText = context.getText(textId);
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			negativeText = context.getText(textId);
			negativeListener = listener;
			return this;
		}

		public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
			neutralText = context.getText(textId);
			neutralListener = listener;
			return this;
		}

		public AlertDialog create() {
			AlertDialog dialog = new AlertDialog(context);
			if (title != null) {
				dialog.setTitle(title);
			}
			if (message != null) {
				dialog.setMessage(message);
			}
			if (view != null) {
				dialog.setView(view);
			}
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			if (neutralText != null) {
				dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
			}
			// Only the cancelable flag is applied here, whereas the library's create() also lets a
			// cancelable dialog be closed by a touch outside it and passes on the builder's
			// cancel, dismiss and key listeners.
			dialog.setCancelable(cancelable);
			return dialog;
		}

		public AlertDialog show() {
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
