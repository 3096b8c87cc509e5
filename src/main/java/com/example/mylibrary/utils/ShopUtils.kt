package com.example.mylibrary.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

/**
 * 短提示, callable from anything (adapters, listeners, views); shown with the application context.
 */
fun Any.toast(msg: String) {
    Toast.makeText(ShopCore.get(), msg, Toast.LENGTH_SHORT).show()
}

/** dp → px with the view's own display density. */
fun dp(view: View, value: Int): Int = (value * view.resources.displayMetrics.density + 0.5f).toInt()

@JvmName("viewDp")
fun View.dp(value: Int): Int = dp(this, value)

/**
 * Saves the view's current parameters as the state stored under [id] (a tag on the view) and
 * returns that stored state, so chained setters such as alpha() change what stateRefresh uses.
 */
@JvmName("viewStateSave")
fun View.stateSave(id: Int): ViewState {
    val state = getTag(id) as? ViewState ?: ViewState().also { setTag(id, it) }
    return state.copy(this)
}

fun stateSave(view: View, id: Int): ViewState = view.stateSave(id)

/**
 * Puts the view at [progress] (0..1) between the states saved under [startId] and [endId]; does
 * nothing until both states are saved.
 */
@JvmName("viewStateRefresh")
fun View.stateRefresh(startId: Int, endId: Int, progress: Float) {
    val s = getTag(startId) as? ViewState ?: return
    val e = getTag(endId) as? ViewState ?: return
    fun f(a: Float, b: Float) = a + (b - a) * progress
    fun i(a: Int, b: Int) = (a + (b - a) * progress).toInt()
    translationX = f(s.translationX, e.translationX)
    translationY = f(s.translationY, e.translationY)
    scaleX = f(s.scaleX, e.scaleX)
    scaleY = f(s.scaleY, e.scaleY)
    rotation = f(s.rotation, e.rotation)
    alpha = f(s.alpha, e.alpha)
    visibility = when {
        progress <= 0f -> s.visibility
        progress >= 1f -> e.visibility
        else -> View.VISIBLE
    }
    // Size and margins are only touched when the two states differ in them.
    val lp = layoutParams ?: return
    var changed = false
    if (s.width != e.width) { lp.width = i(s.width, e.width); changed = true }
    if (s.height != e.height) { lp.height = i(s.height, e.height); changed = true }
    if (lp is ViewGroup.MarginLayoutParams && (s.marginLeft != e.marginLeft || s.marginTop != e.marginTop
                || s.marginRight != e.marginRight || s.marginBottom != e.marginBottom)) {
        lp.setMargins(i(s.marginLeft, e.marginLeft), i(s.marginTop, e.marginTop),
            i(s.marginRight, e.marginRight), i(s.marginBottom, e.marginBottom))
        changed = true
    }
    if (changed) layoutParams = lp
}

fun stateRefresh(view: View, startId: Int, endId: Int, progress: Float) = view.stateRefresh(startId, endId, progress)

/**
 * Animates every view from progress [from] to [to] between its saved states over [duration] ms,
 * reporting each step to [updateListener] as (startId, endId, progress).
 */
fun statesChangeByAnimation(
    views: Array<View>, startId: Int, endId: Int, from: Float, to: Float,
    updateListener: AnimationUpdateListener?, listener: Animator.AnimatorListener?, duration: Long
): ValueAnimator {
    val animator = ValueAnimator.ofFloat(from, to)
    animator.duration = duration
    animator.addUpdateListener {
        val p = it.animatedValue as Float
        for (view in views) view.stateRefresh(startId, endId, p)
        updateListener?.onAnimationUpdate(startId, endId, p)
    }
    listener?.let { animator.addListener(it) }
    animator.start()
    return animator
}
