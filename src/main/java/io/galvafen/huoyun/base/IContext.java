/*
 * Lets a component hand out the app-wide BaseApplication instance.
 */
package io.galvafen.huoyun.base;

public interface IContext {
    BaseApplication getAppContext();
}
