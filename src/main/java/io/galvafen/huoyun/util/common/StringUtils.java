package io.galvafen.huoyun.util.common;

import io.galvafen.huoyun.entity.City;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe; two nulls are equal.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Province, city and district run together, empty parts left out: "广东广州天河区".
     */
    public static String getCityInfo(City city) {
        return join(city, "");
    }

    /**
     * The same parts joined by "-": "广东-广州-天河区".
     */
    public static String getCityInfoLine(City city) {
        return join(city, "-");
    }

    private static String join(City city, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{city.getProvince(), city.getCity(), city.getDistrict()}) {
            if (!isEmpty(part)) {
                sb.append(sb.length() > 0 ? separator : "").append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The date part of "yyyy-MM-dd:H" or "yyyy-MM-dd HH:mm:ss", e.g. "2016-05-03".
     */
    public static String getDate(String timestamp) {
        return timestamp.split("[ :]")[0];
    }
}
