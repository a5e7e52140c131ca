/*
 * Reply envelope whose data object wraps a list of News in its newses field.
 */
package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.News;

import java.util.List;

public class RawNews extends RawStatus {
    private NewsData data;

    public NewsData getData() {
        return data;
    }

    public static class NewsData {
        private List<News> newses;

        public List<News> getNewses() {
            return newses;
        }
    }
}
