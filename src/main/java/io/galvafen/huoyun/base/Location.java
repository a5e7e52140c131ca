/*
 * Empty interface with no members, usable only as a type marker.
 */
package io.galvafen.huoyun.base;

public interface Location {

}
