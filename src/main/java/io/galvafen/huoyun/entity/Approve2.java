package io.galvafen.huoyun.entity;

/**
 * approve_2: the truck (driver) or company (shipper) verification. Same shape as Approve1.
 */
public class Approve2 extends Approve1 {
}
