/*
 * Fragment base whose subclasses must each supply a title string.
 */
package io.galvafen.huoyun.base;

/**
 * 主页分页的片段
 */
public abstract class PageFragment extends BaseFragment {

    public abstract String getTitle();

}
