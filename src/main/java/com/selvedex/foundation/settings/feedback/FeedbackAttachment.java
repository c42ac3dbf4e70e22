/*
 * Gson model of one feedback attachment that maps the JSON keys filename, type, size and url onto
 * private fields; only the file name and URL have getters.
 */
package com.selvedex.foundation.settings.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackAttachment {
    @SerializedName("filename")
    @Expose
    private String mFilename;

    @SerializedName("type")
    @Expose
    private String mType;

    @SerializedName("size")
    @Expose
    private Integer mSize;

    @SerializedName("url")
    @Expose
    private String mUrl;

    public String getFilename() {
        return mFilename;
    }

    public String getUrl() {
        return mUrl;
    }
}
