// Stand-in for AdMob's legacy SDK: an ad's size in dp.
package com.google.ads;

/**
 * Defines only BANNER and keeps its size in package fields; the SDK's AdSize has more sizes, a
 * public constructor, and getWidth and getHeight.
 */
public class AdSize {
    /** The 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
