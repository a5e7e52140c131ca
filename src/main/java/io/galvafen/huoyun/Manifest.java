/*
 * Holds a custom permission name as a string constant, nested under permission.
 */
package io.galvafen.huoyun;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "io.galvafen.huoyun.permission.JPUSH_MESSAGE";
  }
}
