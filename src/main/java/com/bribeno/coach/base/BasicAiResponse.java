package com.bribeno.coach.base;

/**
 * Envelope of the AI car API: the payload is in body and the server's text in msg.
 */
public class BasicAiResponse<T> {
    private Integer code;
    private String msg;
    private T body;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
