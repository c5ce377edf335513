/*
 * Holds the app-wide constants shared across screens: intent extra keys, asset folder names and
 * format patterns, storage paths, picker limits, ad unit IDs, the storage permission list and a
 * colour palette. Most are final; SD_ROOT_FOLDER and FILE_PROVIDER_AUTHORITY are mutable statics,
 * and MenuActivity.onCreate assigns FILE_PROVIDER_AUTHORITY. The derived storage paths are built
 * once when the class initialises.
 */
package com.PrilaTra.picture;

import java.util.Arrays;
import java.util.List;

public class AppConstants {

    public static final String NOMEDIA_FILE_NAME = ".nomedia";
    public static final String KEY_STICKER_PATH = "BUNDLE_KEY_STICKER_PATH";
    public static final String KEY_FRAME_PATH = "BUNDLE_KEY_FRAME_PATH";
    public static final String KEY_FRAME_SELECTED = "BUNDLE_KEY_FRAME_SELECTED";
    public static final String KEY_TYPE_PHOTO_EDITOR = "BUNDLE_KEY_TYPE_PHOTO_EDITOR";
    public static final String KEY_IMAGE_INDEX = "BUNDLE_KEY_IMAGE_INDEX";
    public static final String KEY_GRID_STYLE = "BUNDLE_KEY_GRID_STYLE";
    public static final String KEY_LIST_IMG_PICK = "BUNDLE_KEY_LIST_IMG_PICK";
    public static final String KEY_PATH_FILE_BLUR = "BUNDLE_KEY_PATH_FILE_BLUR";
    public static final String KEY_PATH_FILE_CROP = "BUNDLE_KEY_PATH_FILE_CROP";
    public static final String KEY_PATH_FILE_EDITOR = "BUNDLE_KEY_PATH_FILE_EDITOR";
    public static final String KEY_PHOTO_SAVED_PATH = "BUNDLE_KEY_PHOTO_SAVED_PATH";
    public static final String KEY_PATH_FILE_FRAME = "BUNDLE_KEY_PATH_FILE_FRAME";
    /**
     * Not final, but IMAGE_FOLDER_PATH and the paths built from it capture this value at class
     * initialisation and do not follow later changes.
     */
    public static String SD_ROOT_FOLDER = "mnt/sdcard/PictureGridCollageFrame/";
    public static final String IMAGE_FOLDER = "image";
    public static final String ASSET_URI_PREFIX = "file:///android_asset";
    /**
     * MenuActivity passes these two limits to the photo picker as its maximum and minimum image
     * counts.
     */
    public static final int MAX_IMAGE_SELECTION = 9;
    public static final int MIN_IMAGE_SELECTION = 2;
    public static final int ITEM_SIZE_LIMIT = 50;
    public static final int NO_SELECTION = -1;
    public static final String STICKER_FOLDER = "sticker";
    public static final String STICKER_ICON_URI_PATTERN = "file:///android_asset/" + STICKER_FOLDER + "/%s/icon.png";
    public static final String FRAME_FOLDER = "frame";
    public static final String FRAME_FILE_PREFIX = "frame_";
    /**
     * String.format with 3 gives "frame/frame_3.png".
     */
    public static final String FRAME_ASSET_PATTERN = FRAME_FOLDER + "/" + FRAME_FILE_PREFIX + "%d.png";

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_BANNER_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String ADMOB_FULL_UNIT_ID = "YOUR_ADMOB_FULL_UNIT_ID";
    public static final String ADMOB_NATIVE_UNIT_ID = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static final String ADMOB_ADVANCED_UNIT_ID = "YOUR_ADMOB_ADVANCED_UNIT_ID";

    public static final String FACEBOOK_BANNER_ID = "";
    public static final String FACEBOOK_FULL_ID = "";
    public static final String FACEBOOK_ADVANCED_ID = "";


    public static final String BLOG_POST_URL = "https://studio-blog.example/2017/02/06/blog-post-title/";
    public static final String PLAY_STORE_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    public static final String GALLERY_SELECT_KEY = "KEY_IMAGE_PHOTO_GALLERY_SELECT";
    public static final String GALLERY_LIST_KEY = "KEY_LIST_FILE_PHOTO_GALLERY";
    public static final String DOT = ".";
    public static final String PNG_EXTENSION = DOT + "png";
    public static final String BACKGROUND_PNG_EXT = PNG_EXTENSION;
    public static final String LAYOUT_PNG_EXT = PNG_EXTENSION;
    public static final String FILTER_PNG_EXT = PNG_EXTENSION;
    public static final String JPG_EXTENSION = DOT + "jpg";

    public static final String FILTER_FOLDER = "filter";
    public static final String LAYOUT_FOLDER = "layout";
    public static final String LAYOUT_FOLDER_PATTERN = LAYOUT_FOLDER + "/%d";
    public static final String LAYOUT_ASSET_URI_PATTERN = ASSET_URI_PREFIX + "/" + LAYOUT_FOLDER_PATTERN + "/%d" + LAYOUT_PNG_EXT;

    public static final String BACKGROUND_FOLDER = "background";
    public static final String BACKGROUND_DIR_NAME = BACKGROUND_FOLDER;
    /**
     * String.format with 5 gives "background/background5.png"; the URI pattern below adds the
     * asset prefix.
     */
    public static final String BACKGROUND_FILE_PATTERN = BACKGROUND_FOLDER + "/background%d" + BACKGROUND_PNG_EXT;
    public static final String BACKGROUND_ASSET_URI_PATTERN = ASSET_URI_PREFIX + "/" + BACKGROUND_FILE_PATTERN;

    public static final String FRAME_ASSET_URI_PATTERN = ASSET_URI_PREFIX + "/frame/frame_%d.png";

    /**
     * Listed without a leading dot and matched with endsWith in MenuActivity.listSavedPhotos.
     */
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "png", "gif", "jpeg"};

    public static String FILE_PROVIDER_AUTHORITY = "";

    private final static String APP_TAG = "PictureGridCollageFrame";

    /**
     * Arrays.asList gives a fixed-size list; MenuActivity requests these two permissions after the
     * loading screen or after a save.
     */
    public final static List<String> STORAGE_PERMISSIONS = Arrays.asList(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    );

    /**
     * A hidden ".Image/" folder under the root, e.g. "mnt/sdcard/PictureGridCollageFrame/.Image/".
     */
    public final static String IMAGE_FOLDER_PATH = SD_ROOT_FOLDER + ".Image/";

    /**
     * MenuActivity.prepareFolders creates this marker file when it does not exist.
     */
    public final static String NOMEDIA_PATH = IMAGE_FOLDER_PATH + NOMEDIA_FILE_NAME;

    /**
     * A fixed PNG path inside the hidden image folder, so each write replaces the previous file.
     */
    public final static String TEMP_TEXT_EDITOR_PATH = IMAGE_FOLDER_PATH + "TempTextEditor" + PNG_EXTENSION;

    /**
     * Six-digit hex RGB strings with no "#" prefix and no alpha component.
     */
    public static final String[] PALETTE_COLORS = {
            "FFFFFF", "F5F5F5", "E0E0E0", "9E9E9E", "616161", "212121", "000000",
            "FFEBEE", "FFCDD2", "EF9A9A", "E57373", "EF5350", "F44336",
            "F8BBD0", "F48FB1", "F06292", "EC407A", "E91E63", "D81B60",
            "F3E5F5", "E1BEE7", "CE93D8", "BA68C8", "AB47BC", "9C27B0",
            "EDE7F6", "D1C4E9", "B39DDB", "9575CD", "7E57C2", "673AB7",
            "C5CAE9", "9FA8DA", "7986CB", "5C6BC0", "3F51B5", "3949AB",
            "BBDEFB", "90CAF9", "64B5F6", "42A5F5", "2196F3", "1E88E5",
            "B2EBF2", "80DEEA", "4DD0E1", "26C6DA", "00BCD4", "00ACC1",
            "B2DFDB", "80CBC4", "4DB6AC", "26A69A", "00897B", "00695C",
            "C8E6C9", "A5D6A7", "81C784", "66BB6A", "4CAF50", "388E3C",
            "F0F4C3", "E6EE9C", "DCE775", "D4E157", "CDDC39", "C0CA33", "AFB42B", "9E9D24",
            "FFF59D", "FFEE58", "FDD835", "F9A825",
            "FFECB3", "FFD54F", "FFC107", "FFA000", "FF6F00",
            "FFE0B2", "FFA726", "FB8C00", "EF6C00", "E65100",
            "FFAB91", "FF5722", "E64A19", "BF360C",
            "BCAAA4", "795548", "5D4037", "3E2723",
            "EEEEEE", "BDBDBD", "616161",
            "607D8B", "455A64", "263238"
    };
}
