/*
 * Holds the fields of one frame entry from the server's JSON, read once in the constructor and
 * exposed through getters. Missing keys give 0 for id, x and y and an empty string for the names,
 * because optInt and optString default that way; an empty "fg" therefore means no foreground to
 * the editor.
 */
package com.beldarex.pip.model;

import org.json.JSONObject;

/**
 * A PIP frame that the data server offers: its files lie under resizePath, and its mask sits at
 * x, y in the frame.
 */
public class FrameModel {
    private final int id;
    private final String resizePath;
    private final String thumbName;
    private final String frameName;
    private final String maskName;
    private final String foregroundName;
    /**
     * x and y are where the editor draws the masked photo, in the frame image's pixels.
     */
    private final int x;
    private final int y;

    public FrameModel(JSONObject json) {
        id = json.optInt("id");
        resizePath = json.optString("path");
        thumbName = json.optString("thumb");
        frameName = json.optString("frame");
        maskName = json.optString("mask");
        foregroundName = json.optString("fg");
        x = json.optInt("x");
        y = json.optInt("y");
    }

    public int getId() {
        return id;
    }

    public String getResizePath() {
        return resizePath;
    }

    public String getThumbName() {
        return thumbName;
    }

    public String getFrameName() {
        return frameName;
    }

    public String getMaskName() {
        return maskName;
    }

    public String getForegroundName() {
        return foregroundName;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
