package io.galvafen.huoyun.object;

import io.galvafen.huoyun.entity.Images;

/**
 * Reply of an image upload; data.id is the new image's id.
 */
public class RawImageUpload extends RawStatus {
    private Images data;

    public Images getData() {
        return data;
    }
}
