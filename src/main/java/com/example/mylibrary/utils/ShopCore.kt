/*
 * Holds one shared Application reference; set must be called before get, because get throws while
 * INSTANCE is still null.
 */
package com.example.mylibrary.utils

import android.app.Application

class ShopCore {
    companion object{
        var INSTANCE: Application? = null

        @Synchronized
        fun get(): Application {
            return INSTANCE!!
        }

        @Synchronized
        fun set(app: Application) {
            INSTANCE = app
        }
    }
}
