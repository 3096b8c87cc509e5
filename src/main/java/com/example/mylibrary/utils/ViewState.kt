/*
 * Records a View's size, transform, alpha and margins in mutable fields so they can be read back
 * later; the alpha and visibility setters return this so calls can be chained.
 */
package com.example.mylibrary.utils

import android.view.View
import android.view.ViewGroup

/**
 * XXX 备份View当前参数状态
 *
 * */
class ViewState {
    var width: Int = 0
    var height: Int = 0
    var translationX: Float = 0.toFloat()
    var translationY: Float = 0.toFloat()
    var scaleX: Float = 0.toFloat()
    var scaleY: Float = 0.toFloat()
    var rotation: Float = 0.toFloat()
    var alpha: Float = 0.toFloat()
    var visibility: Int = 0
    var marginLeft: Int = 0
    var marginRight: Int = 0
    var marginTop: Int = 0
    var marginBottom: Int = 0

    fun alpha(alpha: Float): ViewState {
        this.alpha = alpha
        return this
    }

    fun visibility(visibility: Int): ViewState {
        this.visibility = visibility
        return this
    }

    /**
     * Overwrites the fields with the view's current values and returns this; visibility is not
     * read from the view, so it keeps whatever visibility() last set.
     */
    fun copy(view: View): ViewState {
        width = view.width
        height = view.height
        translationX = view.translationX
        translationY = view.translationY
        scaleX = view.scaleX
        scaleY = view.scaleY
        rotation = view.rotation
        alpha = view.alpha

        val layoutParams = view.layoutParams

        // Margins are updated only for MarginLayoutParams; otherwise, including when layoutParams
        // is null, the earlier margin values remain, which are zero on a new instance.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            marginTop = layoutParams.topMargin
            marginBottom = layoutParams.bottomMargin
            marginLeft = layoutParams.leftMargin
            marginRight = layoutParams.rightMargin
        }
        return this
    }
}
