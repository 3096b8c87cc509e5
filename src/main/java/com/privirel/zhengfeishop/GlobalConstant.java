/*
 * Holds a single static, mutable flag, isPayReturn, that starts false and is shared across the
 * whole process.
 */
package com.privirel.zhengfeishop;

public class GlobalConstant {
    public static boolean isPayReturn = false;
}
