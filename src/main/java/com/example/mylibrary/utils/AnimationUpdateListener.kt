/*
 * Callback interface that reports an animation progress value together with two integer tags.
 */
package com.example.mylibrary.utils

/**
 * XXX 动画更新监听
 *
 * */
interface AnimationUpdateListener {
    fun onAnimationUpdate(tag1: Int, tag2: Int, p: Float)
}
