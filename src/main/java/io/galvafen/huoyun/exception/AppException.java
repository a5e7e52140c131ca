/*
 * Base checked exception type for the app, with optional message.
 */
package io.galvafen.huoyun.exception;

public class AppException extends Exception {

    public AppException(){}

    public AppException(String detailMessaage){
        super(detailMessaage);
    }
}
