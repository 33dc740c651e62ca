/*
 * Pairs a layout resource id with binding variable values keyed by variable id.
 */
package binding

import android.util.SparseArray

class DataBindingConfig(val layout: Int) {
    val bindingParams = SparseArray<Any>()
}
