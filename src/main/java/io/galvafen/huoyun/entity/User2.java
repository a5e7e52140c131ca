package io.galvafen.huoyun.entity;

/**
 * Second party of a contract. Same shape as User1.
 */
public class User2 extends User1 {
}
