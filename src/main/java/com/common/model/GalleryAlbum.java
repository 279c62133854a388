/*
 * Holds one album of device photos: a bucket id and display name fixed at construction, and a list
 * of image paths that callers fill through getImageList.
 */
package com.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One bucket of the device's photos with the paths of its images.
 */
public class GalleryAlbum {
    private final long bucketId;
    private final String albumName;
    /**
     * getImageList returns this list itself, so callers add to it directly; GalleryAlbumAdapter
     * uses its first entry as the cover and its size as the count.
     */
    private final List<String> imageList = new ArrayList<>();
    private String takenDate;

    public GalleryAlbum(long bucketId, String albumName) {
        this.bucketId = bucketId;
        this.albumName = albumName;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }
}
