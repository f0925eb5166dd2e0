/*
 * Checked exception that carries only a message, with an optional no-message constructor.
 */
package com.bribeno.coach.net;

public class MessageException extends Exception {
    public MessageException() {
    }

    public MessageException(String s) {
        super(s);
    }
}
