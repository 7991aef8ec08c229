/*
 * One picked file: a path or URI string, and its kind.
 */
package com.chat.base.glide;

public class ChooseResult {
    public String path;
    public ChooseResultModel model;

    public ChooseResult(String path, ChooseResultModel model) {
        this.path = path;
        this.model = model;
    }
}
