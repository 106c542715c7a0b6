/*
 * Loads the font asset on the first call and returns the same Typeface after that, so callers can
 * compare it by identity, as MemberPageTest does.
 */
package com.zallebex.framework.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typeface, read once from the font in assets.
 */
public final class Fonts {
	private static Typeface typeface;

	public static Typeface getTypeface(Context context) {
		if (typeface == null)
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
		return typeface;
	}
}
