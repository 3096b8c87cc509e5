/*
 * Empty class with no fields or methods, so its instances differ only by identity.
 */
package com.privirel.zhengfeishop.bean;

public class ScrollEvent {
}
