/*
 * A picture in the image panels that can travel between components as a Parcelable. imagePath and
 * imageName together form the loadable path, imageId and imageType tag the item, and isSelected
 * drives the selection mark.
 */
package com.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a panel or grid: imagePath is its folder (ending in "/") and imageName its file.
 */
public class ImageItem implements Parcelable {
    public int imageId;
    public String imagePath;
    public String imageName;
    public String imageType;
    public boolean isSelected;

    public ImageItem() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and changing one side alone
     * garbles every later field.
     */
    protected ImageItem(Parcel in) {
        imageId = in.readInt();
        imagePath = in.readString();
        imageName = in.readString();
        imageType = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageId);
        dest.writeString(imagePath);
        dest.writeString(imageName);
        dest.writeString(imageType);
        // The flag travels as a single byte, 1 or 0, matching readByte() != 0 in the parcel
        // constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public String toString() {
        return "ImageItem{" + imagePath + imageName + ", type=" + imageType + "}";
    }
}
