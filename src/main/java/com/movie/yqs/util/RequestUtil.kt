/*
 * Runs an API call in a scope. Only code 200 reaches onSuccess; any other code gives msg to
 * onError.
 */
package com.movie.yqs.util

import com.movie.yqs.net.bean.BaseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import log.Logger

fun <T> launchRequest(
    scope: CoroutineScope,
    block: suspend () -> BaseModel<T>,
    onSuccess: (T) -> Unit,
    onError: (String) -> Any? = { Logger.d("launchRequest", it) },
) = scope.launch {
    // onSuccess runs inside this try, so an exception it throws also ends in onError, as
    // e.toString().
    try {
        val result = block()
        if (result.code == 200) onSuccess(result.data) else onError(result.msg)
    } catch (e: Exception) {
        onError(e.toString())
    }
}
