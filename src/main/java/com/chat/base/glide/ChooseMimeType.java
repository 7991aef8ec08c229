/*
 * What the picker asks for, with its MIME pattern.
 */
package com.chat.base.glide;

public enum ChooseMimeType {
    img("image/*"), video("video/*"), all("*/*");

    public final String mime;

    ChooseMimeType(String mime) {
        this.mime = mime;
    }
}
