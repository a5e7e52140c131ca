package io.galvafen.huoyun.util.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson. fromJson throws JsonSyntaxException on malformed input; callers rely on that.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
