/*
 * Base screen for a plain Activity that acts as its own lifecycle owner and view model store.
 * onCreate builds the view model and the binding from the subclass's two type arguments, inflates
 * the configured layout, and then sets the binding variables. After that it calls startObserve and
 * then init. The steps must run in this order, because the config and the bindings read mViewModel
 * and lifecycleOwner.
 */
package com.movie.yqs.base.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.util.forEach
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ReportFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import binding.DataBindingConfig
import com.movie.yqs.base.BaseViewModel
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
abstract class BaseVDBActivity<VM : BaseViewModel, DB : ViewDataBinding> : Activity(), LifecycleOwner, ViewModelStoreOwner {
    override val lifecycle = LifecycleRegistry(this)
    override val viewModelStore = ViewModelStore()
    lateinit var mViewModel: VM
    lateinit var mBinding: DB
    /**
     * Created on first use and added centered with wrap-content size (-2); calling
     * hideStateProgress first still creates it.
     */
    private val loading by lazy { ProgressBar(this).also { addContentView(it, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER)) } }

    abstract fun getDataBindingConfig(): DataBindingConfig
    abstract fun init()
    open fun startObserve() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the activity's lifecycle events reach the LifecycleRegistry. Without it, LiveData
        // observers bound to this owner never become active.
        ReportFragment.injectIfNeededIn(this)
        // Reads the direct superclass only. MainActivity gives [MainPageViewModel,
        // ActivityMainBinding]; a subclass of a subclass would fail this cast.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        // The default factory needs a no-argument constructor on VM.
        mViewModel = ViewModelProvider(this)[types[0] as Class<VM>]
        // Called after mViewModel is set, because MainActivity puts mViewModel into its config.
        val config = getDataBindingConfig()
        val root = layoutInflater.inflate(config.layout, null)
        setContentView(root)
        // The binding class must have a public constructor that takes the root View.
        mBinding = (types[1] as Class<DB>).getConstructor(View::class.java).newInstance(root)
        // Set before setVariable, because the bindings use lifecycleOwner!! there.
        mBinding.lifecycleOwner = this
        config.bindingParams.forEach { id, value -> mBinding.setVariable(id, value) }
        startObserve()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including configuration changes, so view models end with the
        // activity and their viewModelScope is cancelled.
        viewModelStore.clear()
    }

    fun showStateLoading() {
        loading.visibility = View.VISIBLE
    }

    fun hideStateProgress() {
        loading.visibility = View.GONE
    }
}
