package io.galvafen.huoyun.entity;

/**
 * One uploaded verification image in Approve1/Approve2.images.
 */
public class Images {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
