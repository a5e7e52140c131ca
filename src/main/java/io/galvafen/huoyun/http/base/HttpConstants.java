/*
 * Groups the app's HTTP error constants; Error pairs each code with a message to show.
 */
package io.galvafen.huoyun.http.base;

/**
 * HTTP error codes.
 */
public class HttpConstants {

    public enum Error {
        /**
         * Code -1 with the text for a failed network request.
         */
        DEFUALT_ERROR(-1, "网络请求失败");

        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
