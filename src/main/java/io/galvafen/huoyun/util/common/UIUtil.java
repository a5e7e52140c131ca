/*
 * Declares an empty class with no fields or methods.
 */
package io.galvafen.huoyun.util.common;

public class UIUtil {

}
