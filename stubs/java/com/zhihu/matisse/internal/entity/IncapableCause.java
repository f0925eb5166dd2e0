// Stand-in for Matisse IncapableCause: why a filter rejects an item (shown to the user as a toast).
package com.zhihu.matisse.internal.entity;

public class IncapableCause {

    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
