package com.myyearbook.m.entity;

/**
 * The app config loaded from the server.
 */
public class AppConfig {

    /**
     * Gson fills this from the JSON key toast_popup; it stays null when that key is absent.
     */
    private ToastPopup toast_popup;

    public ToastPopup getToast_popup() {
        return toast_popup;
    }
}
