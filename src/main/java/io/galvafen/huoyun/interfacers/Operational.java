package io.galvafen.huoyun.interfacers;

/**
 * 通用的相关操作实现<br>
 * 为页面统一相关操作的实现顺序做抽象约定<br>
 * 用以增强页面可读性<br>
 * 使用方法:在{@link BaseActivity}或{@link BaseFragment}中加入<br>
 * public void initData() { } <br>
 * public void initListener() { }<br>
 * public void initView() { }<br>
 * public void beforeInitView() { }<br>
 * 并且加上 implements Operational<br>
 */
public interface Operational {
    /**
     * 初始化数据，获取网络，Actvitiy传值等
     */
     void initData();

    /**
     * ListView或控件监听事件相关编辑
     */
     void initListener();

    /**
     * 版面显示渲染编辑以及控件获取等
     */
     void initView();

    /**
     * 在{@link initView()}前执行，相关驱动控件，以及服务开启等
     */
     void beforeInitView();
}
