package com.bribeno.coach.base;

/**
 * Envelope of the coach API: code 1 (or 200) means success, message carries the server's text and
 * result the payload.
 */
public class BasicResponse<T> {
    private Integer code;
    private String message;
    private T result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
