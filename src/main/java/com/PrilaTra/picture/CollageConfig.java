/*
 * Holds the default collage setup as a JSON string: 100 images in total, where images 1–15 use one
 * item container with definition 1 and images 16–100 use two containers with definition 2.
 */
package com.PrilaTra.picture;

public class CollageConfig {
    public static String DEFAULT_COLLAGE_CONFIG = "{\n" +
            "  \"totalImage\": 100,\n" +
            "  \"defines\": [\n" +
            "    {\n" +
            "      \"start\": 1,\n" +
            "      \"end\": 15,\n" +
            "      \"totalCollageItemContainer\": 1,\n" +
            "      \"indexDefineCollage\": 1\n" +
            "    },\n" +
            "    {\n" +
            "      \"start\": 16,\n" +
            "      \"end\": 100,\n" +
            "      \"totalCollageItemContainer\": 2,\n" +
            "      \"indexDefineCollage\": 2\n" +
            "    }\n" +
            "  ]\n" +
            "}";
}
