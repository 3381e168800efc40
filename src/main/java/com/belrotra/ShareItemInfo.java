/*
 * Static arrays of labels, drawables, package names and version names, shared class-wide.
 */
package com.belrotra;

import android.graphics.drawable.Drawable;

public class ShareItemInfo {

	public static String[] strLabel;
	public static Drawable[] drawable;
	public static String[] strPackageName;
	public static String[] versionName;
}
