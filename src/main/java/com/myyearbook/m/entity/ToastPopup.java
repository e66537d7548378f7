package com.myyearbook.m.entity;

/**
 * The config's toast popup: offon "1" turns it on; show_second names the settings key of the
 * replay delay.
 */
public class ToastPopup {

    /**
     * Gson fills each field from the key of the same name; a missing key leaves it null. Per the
     * tests, types 1, 2 and 3 show movie_txt, vip and deblocking.
     */
    private String offon;
    private String movie_txt;
    private String vip;
    private String deblocking;
    /**
     * This holds a settings key, not a number; the tests put the int delay under that key.
     */
    private String show_second;

    public String getOffon() {
        return offon;
    }

    public String getMovie_txt() {
        return movie_txt;
    }

    public String getVip() {
        return vip;
    }

    public String getDeblocking() {
        return deblocking;
    }

    public String getShow_second() {
        return show_second;
    }
}
