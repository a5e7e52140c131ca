/*
 * Named cache lifetimes in milliseconds, from NONE (0) to WEEK; for example FIVE_MINUTE is 5 × 60
 * × 1000 = 300,000, and WEEK's 604,800,000 still fits in an int.
 */
package io.galvafen.huoyun.util.cache;

public class CacheTime {
    public static final int NONE = 0;
    public static final int HALF_MINUTE = 30 * 1000;
    public static final int ONE_MINUTE = 60 * 1000;
    public static final int FIVE_MINUTE = 5 * 60 * 1000;
    public static final int TEN_MINUTE = 10 * 60 * 1000;
    public static final int FIFTEEN_MINUTE = 15 * 60 * 1000;
    public static final int HALF_HOUR = 30 * 60 * 1000;
    public static final int HOUR = 60 * 60 * 1000;
    public static final int DAY = 24 * 60 * 60 * 1000;
    public static final int WEEK = 7 * 24 * 60 * 60 * 1000;
}
