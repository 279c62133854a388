/*
 * Carries three strings for a related app and passes them between components as a Parcelable.
 * writeToParcel writes the name, logo URL and app URL in that order, and the Parcel constructor
 * reads them back in the same order through the main constructor, so the two must change together.
 */
package com.briledor.pipphotoeditor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A related app from the app data: its name, logo URL and store URL.
 */
public class MoreApps implements Parcelable {
    private final String appName;
    private final String appLogoUrl;
    private final String appUrl;

    public MoreApps(String appName, String appLogoUrl, String appUrl) {
        this.appName = appName;
        this.appLogoUrl = appLogoUrl;
        this.appUrl = appUrl;
    }

    protected MoreApps(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    /**
     * The Parcelable framework looks up CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<MoreApps> CREATOR = new Creator<MoreApps>() {
        @Override
        public MoreApps createFromParcel(Parcel in) {
            return new MoreApps(in);
        }

        @Override
        public MoreApps[] newArray(int size) {
            return new MoreApps[size];
        }
    };

    public String getAppName() {
        return appName;
    }

    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(appLogoUrl);
        dest.writeString(appUrl);
    }
}
