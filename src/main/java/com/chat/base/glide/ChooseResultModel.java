/*
 * How ChooseMediaHelper marks a picked file, from its MIME type.
 */
package com.chat.base.glide;

public enum ChooseResultModel {
    image, video
}
