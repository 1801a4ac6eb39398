/*
 * A MutableLiveData whose k first copies each new value into the SavedStateHandle m, when m is
 * set, under the fixed key l, in both a and any MutableStateFlow that d holds for l, then calls
 * super.k.
 */
package androidx.lifecycle

class SavingStateLiveData : MutableLiveData<Any?> {

    @JvmField
    var m: SavedStateHandle? = null

    @JvmField
    val l: String

    constructor(m: SavedStateHandle?) {
        l = "formResult"
        this.m = m
    }

    constructor(m: SavedStateHandle?, value: Any?) : super(value) {
        l = "formResult"
        this.m = m
    }

    override fun k(value: Any?) {

        val form = this.m
        if (form != null) {
            form.a.put(l, value)
            (form.d.get(l) as kotlinx.coroutines.flow.MutableStateFlow<Any?>?)?.value = value
        }
        super.k(value)
    }


}
