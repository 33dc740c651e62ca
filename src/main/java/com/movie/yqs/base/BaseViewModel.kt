/*
 * Base types for the app's view models and live data; neither adds anything yet.
 */
package com.movie.yqs.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()

class SafeMutableLiveData<T> : MutableLiveData<T>()
