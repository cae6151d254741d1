package com.norrofen.shared.http;

/**
 * A server's JSON answer: code 0 is success, otherwise message says why.
 */
public class HttpResponse<T> {
    public int code;
    public String message;
    public T data;
}
