package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the appcompat-v7 library's AppCompatDialog: a plain framework Dialog built with the
 * given theme.
 */
public class AppCompatDialog extends Dialog {
	public AppCompatDialog(Context context) {
		super(context);
	}

	public AppCompatDialog(Context context, int theme) {
		super(context, theme);
	}
}
