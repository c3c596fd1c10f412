/*
 * Holds only the resource id of a notice's text, to be resolved later through a context.
 */
package com.m3839.sdk.common.result;

/**
 * A notice whose text is a string resource.
 */
public class Notice {
    private final int content;

    public Notice(int content) {
        this.content = content;
    }

    public int getContent() {
        return content;
    }
}
