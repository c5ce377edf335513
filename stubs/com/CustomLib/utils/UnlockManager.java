// Stand-in for the com.CustomLib helper library: unlocked sticker packs.
package com.CustomLib.utils;

public class UnlockManager {
    /** Stores the flag that DetailTabStickerAdapter reads with PrefsHelper.getBoolean(category, false). */
    public static void unlockSticker(String category, boolean unlocked) {
        PrefsHelper.putBoolean(category, unlocked);
    }
}
