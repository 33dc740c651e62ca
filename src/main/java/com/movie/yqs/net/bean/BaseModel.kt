/*
 * Response envelope; launchRequest treats code 200 as success and uses msg on failure.
 */
package com.movie.yqs.net.bean

class BaseModel<T>(val code: Int, val msg: String, val data: T)
