/*
 * Holds one template's ID, path, frame and foreground names, type code and selection flag, and
 * carries it between components as a Parcelable. The getters and setters use "Image" names for
 * these template fields. writeToParcel writes the six scalar fields in a fixed order, and the
 * private constructor, reached through CREATOR, reads them back in that same order. The photo item
 * list is not part of the parcel, so an item rebuilt from a parcel starts with an empty list.
 */
package com.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TemplateItem implements Parcelable {

    private int templateId;
    private String templatePath;
    private String templateFrameName;
    private String templateForegroundName;
    private int templateType;
    private boolean templateSelected = false;
    private List<PhotoItem> mPhotoItemList = new ArrayList<>();


    public TemplateItem() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both methods, or later values are read from the wrong positions. Any nonzero
     * byte reads back as selected.
     */
    private TemplateItem(Parcel in) {
        templateId = in.readInt();
        templatePath = in.readString();
        templateFrameName = in.readString();
        templateForegroundName = in.readString();
        templateType = in.readInt();
        templateSelected = in.readByte() != 0;
    }

    public List<PhotoItem> getPhotoItemList() {
        return mPhotoItemList;
    }

    public enum TemplateType {
        PHOTO_FRAME, PIP_FRAME;

        /**
         * Maps each constant to the int code kept in templateType: PHOTO_FRAME is 1 and PIP_FRAME
         * is 2.
         */
        public static int getTemplateType(TemplateType templateType) {
            switch (templateType) {
                case PHOTO_FRAME:
                    return 1;
                case PIP_FRAME:
                    return 2;
            }
            // Returned only for a constant the switch does not list. Both current constants return
            // earlier.
            return 0;
        }
    }

    public int getImageId() {
        return templateId;
    }

    public void setImageId(int templateId) {
        this.templateId = templateId;
    }

    public int getImageType() {
        return templateType;
    }

    public void setImageType(int templateType) {
        this.templateType = templateType;
    }

    public String getImagePath() {
        return templatePath;
    }

    public void setImagePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getImageFrameName() {
        return templateFrameName;
    }

    public void setImageFrameName(String templateFrameName) {
        this.templateFrameName = templateFrameName;
    }

    public String getImageForegroundName() {
        return templateForegroundName;
    }

    public void setImageForegroundName(String templateForegroundName) {
        this.templateForegroundName = templateForegroundName;
    }

    public boolean isImageSelected() {
        return templateSelected;
    }

    public void setImageSelected(boolean templateSelected) {
        this.templateSelected = templateSelected;
    }

    public static final Creator<TemplateItem> CREATOR = new Creator<TemplateItem>() {
        @Override
        public TemplateItem createFromParcel(Parcel in) {
            return new TemplateItem(in);
        }

        @Override
        public TemplateItem[] newArray(int size) {
            return new TemplateItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(templateId);
        parcel.writeString(templatePath);
        parcel.writeString(templateFrameName);
        parcel.writeString(templateForegroundName);
        parcel.writeInt(templateType);
        // The flag is stored as the byte 1 or 0, which the parcel constructor reads back.
        parcel.writeByte((byte) (templateSelected ? 1 : 0));
    }
}
