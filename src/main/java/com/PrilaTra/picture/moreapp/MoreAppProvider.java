/*
 * Returns a new list of apps to promote: ten fixed entries, each with a title, package name and
 * icon resource, minus those EffectManager reports as installed. The remaining entries keep their
 * insertion order. That order matters because MoreAppAdapter badges the first three positions.
 * MoreAppItem is the plain mutable record for one entry.
 */
package com.PrilaTra.picture.moreapp;

import android.content.Context;

import com.PrilaTra.picture.grid.collage.frame.R;
import com.CustomLib.utils.EffectManager;

import java.util.ArrayList;

public class MoreAppProvider {
	public static ArrayList<MoreAppItem> getMoreApps(Context context) {
		ArrayList<MoreAppItem> items = new ArrayList<>();
		items.add(new MoreAppItem("Photo Collage", "com.PrilaTra.collage", R.drawable.icon_1));
		items.add(new MoreAppItem("Photo Frame", "com.PrilaTra.frame", R.drawable.icon_2));
		items.add(new MoreAppItem("Couple Photo Frame", "com.PrilaTra.couple.photo.frame", R.drawable.icon_3));
		items.add(new MoreAppItem("Photo Frame Art", "com.PrilaTra.photo.frame.art.photocollage", R.drawable.icon_4));
		items.add(new MoreAppItem("Grid Frame Collage", "com.PrilaTra.grid.frame.collage", R.drawable.icon_5));
		items.add(new MoreAppItem("Waterfall Frame Collage", "com.PrilaTra.waterfallframe.waterfallcollage.photoframe", R.drawable.icon_6));
		items.add(new MoreAppItem("Beautiful Photo Collage", "com.PrilaTra.beautiful.photo.collage", R.drawable.icon_7));
		items.add(new MoreAppItem("Love Photo Frame 2016", "com.PrilaTra.love.photo.frame", R.drawable.icon_8));
		items.add(new MoreAppItem("Ocean Frame Collage", "com.PrilaTra.oceanframe.oceancollage.photoframe", R.drawable.icon_9));
		items.add(new MoreAppItem("Forest Frame Collage", "com.PrilaTra.forestframe.forestcollage.photoframe", R.drawable.icon_10));
		// neu ung dung ran install -> remove khoi thu vien
		ArrayList<MoreAppItem> installedItems = new ArrayList<>();
		// Installed entries are collected first and removed in a second loop, because removing
		// from items inside its own for-each would throw ConcurrentModificationException.
		for (MoreAppItem moreAppItem : items) {
			if (EffectManager.getInstance().isAppInstalled(moreAppItem.getPackageName(), context)) {
				installedItems.add(moreAppItem);
			}
		}
		for (MoreAppItem installedItem : installedItems) {
			// MoreAppItem does not override equals, so remove matches by identity and drops
			// exactly the collected instance.
			items.remove(installedItem);
		}
		return items;
	}

	public static class MoreAppItem {
		/**
		 * The constructor always overwrites these empty-string defaults with its arguments, which
		 * may be null.
		 */
		String title = "";
		String packageName = "";
		int iconRes;

		public MoreAppItem(String title, String packageName, int iconRes) {
			this.title = title;
			this.packageName = packageName;
			this.iconRes = iconRes;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}
	}
}
