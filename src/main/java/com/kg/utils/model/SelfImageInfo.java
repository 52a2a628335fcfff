package com.kg.utils.model;

/**
 * An offer's image: its URL, its shape "l" (wide), "p" (tall) or "s" (square), and its path
 * under the ad server's image folder.
 */
public class SelfImageInfo {
    public String url;
    /**
     * Shape code; an image with any other code is never picked for the exit dialog.
     */
    public String a;
    public String b;
}
