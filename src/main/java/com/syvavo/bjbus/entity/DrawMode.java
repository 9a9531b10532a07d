package com.syvavo.bjbus.entity;

/**
 * Ordinals follow declaration order, so inserting a constant before EraserMode changes its
 * ordinal.
 */
public enum DrawMode {
    PaintMode, // 绘制模式
    EraserMode; // 橡皮擦模式

}
