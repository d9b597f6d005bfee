package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support-v4 library's ContextCompat: asks the context directly, as every API
 * level this build runs on can.
 */
public class ContextCompat {
	protected ContextCompat() {
	}

	public static Drawable getDrawable(Context context, int id) {
		return context.getDrawable(id);
	}
}
