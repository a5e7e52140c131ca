package io.galvafen.huoyun.base;

/**
 * 基础用户信息
 */
public class User {

}
