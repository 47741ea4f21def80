/*
 * Stand-in for the report engine's com.fr.stable.web.Device: the kind of client device a request
 * comes from.
 */
package com.fr.stable.web;

public enum Device {
    pc(false, false),
    iPhone(true, false),
    iPad(false, true),
    android(true, false);

    private final boolean phone;
    private final boolean pad;

    Device(boolean phone, boolean pad) {
        this.phone = phone;
        this.pad = pad;
    }

    public boolean isMobile() {
        return phone || pad;
    }

    public boolean isPhone() {
        return phone;
    }

    public boolean isPad() {
        return pad;
    }
}
