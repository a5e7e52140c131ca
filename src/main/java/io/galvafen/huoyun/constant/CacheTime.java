package io.galvafen.huoyun.constant;

/**
 * 缓存时间（秒）
 */
public enum CacheTime {
    /**
     * All values are in seconds; the largest, WEEK, is 604800 and fits easily in an int.
     */
    NONE(0),
    HALF_MINUTE(30),// 30秒
    ONE_MINUTE(60),// 60秒
    FIVE_MINUTE(5 * 60),// 5分钟
    TEN_MINUTE(10 * 60),// 10分钟
    FIFTEEN_MINUTE(15 * 60),// 15分钟
    HALF_HOUR(30 * 60),// 半小时
    HOUR(60 * 60),// 1小时
    DAY(24 * 60 * 60),// 1天
    WEEK(7 * 24 * 60 * 60);// 1周

    private int time;

    CacheTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return this.time;
    }
}
