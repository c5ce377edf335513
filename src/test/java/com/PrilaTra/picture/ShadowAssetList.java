package com.PrilaTra.picture;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

/**
 * Host fix (named in robolectric.properties): Robolectric lists the files of sub-folders too
 * ("sticker" gives "emoji/icon.png"); a device lists only the direct entries ("emoji"), sorted.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) return null;
        TreeSet<String> names = new TreeSet<>();
        for (String name : all) names.add(name.split("/")[0]);
        return names.toArray(new String[0]);
    }
}
