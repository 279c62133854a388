package com.common.model;

/**
 * A photo slot of a frame: its mask image and where the mask sits in the frame.
 */
public class PhotoItem {
    public int index;
    public String maskPath;
    public int x;
    public int y;
}
