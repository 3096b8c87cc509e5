/*
 * Carries an integer action code plus up to three optional payloads; each constructor sets act and
 * fills only the leading payload slots, leaving the others null.
 */
package com.example.mylibrary.utils

class BusEvent {
    var act: Int = 0
    var obj: Any? = null

    var obj2: Any? = null
    var obj3: Any? = null

    constructor(a: Int) {
        this.act = a
    }

    constructor(a: Int, o: Any) {
        this.act = a
        this.obj = o
    }

    constructor(a: Int, o: Any, o2: Any) {
        this.act = a
        this.obj = o
        this.obj2 = o2
    }

    constructor(a: Int, o: Any, o2: Any, o3: Any) {
        this.act = a
        this.obj = o
        this.obj2 = o2
        this.obj3 = o3
    }
}
