package io.galvafen.huoyun.interfacers;

/**
 * 重新发布监听
 */
public interface RePublishListener {
    /**
     * 发送完成回调
     */
    void onSent();
}
