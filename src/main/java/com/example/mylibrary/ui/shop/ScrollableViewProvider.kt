/*
 * Lets a page expose its scrolling view, and optionally a root view, for nested-scroll sync.
 */
package com.example.mylibrary.ui.shop

import android.view.View

/**
 * 滚动视图提供者-用于同步嵌套滚动事件
 */
interface ScrollableViewProvider {
    fun getScrollableView(): View?

    /**
     * 返回根视图，默认为空
     */
    fun getRootScrollView(): View? = null
}
