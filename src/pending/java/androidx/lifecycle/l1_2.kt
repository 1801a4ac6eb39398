package androidx.lifecycle

class l1_2 : y0_2 {

    @JvmField
    var m: m1_2? = null

    @JvmField
    val l: String

    constructor(m: m1_2?) {
        l = "formResult"
        this.m = m
    }

    constructor(m: m1_2?, value: Any?) : super(value) {
        l = "formResult"
        this.m = m
    }

    /**
     * Mirrors each value into the form's map and flow under "formResult" before passing it on;
     * with no form only super runs.
     */
    override fun k(value: Any?) {

        val form = this.m
        if (form != null) {
            form.a.put(l, value)
            (form.d.get(l) as kotlinx.coroutines.flow.j1_2?)?.l(value)
        }
        super.k(value)
    }


}
