package com.bribeno.coach.base;

/**
 * Envelope of the student API. Its code is text: "200" means success and "-1" an expired login.
 */
public class BasicStuResponse<T> {
    private String code;
    private String message;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
