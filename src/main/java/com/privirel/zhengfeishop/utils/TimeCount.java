/*
 * Declares an empty class with no fields or methods.
 */
package com.privirel.zhengfeishop.utils;

public class TimeCount {
}
