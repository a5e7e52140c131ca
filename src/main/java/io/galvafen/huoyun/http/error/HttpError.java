package io.galvafen.huoyun.http.error;

/**
 * A failed request: HTTP status code, server message and raw response body.
 */
public class HttpError {

    private int code;
    private String message;
    private String response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
