package com.myyearbook.m.entity;

/**
 * The channel the app was installed from, kept as JSON in the settings.
 */
public class ChannelInfo {

    /**
     * Gson matches these names to the JSON keys, so renaming a field stops it being filled.
     */
    private String site_id;
    private String soft_id;

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }
}
