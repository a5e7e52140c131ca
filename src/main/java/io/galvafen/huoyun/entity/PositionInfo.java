package io.galvafen.huoyun.entity;

/**
 * data of RawPositionInfo. Nothing reads it.
 */
public class PositionInfo {
}
