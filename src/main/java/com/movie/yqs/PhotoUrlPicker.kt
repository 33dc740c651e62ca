/*
 * Dispatches ping results and progress updates for the photo host by kind. Kinds 0 and 1 delegate
 * to BaseUrlPicker and return its result. Kinds 2 and 3 post progress to the view model. Any other
 * kind chooses the photo URL from a full result list.
 */
package com.movie.yqs

import com.movie.yqs.my.UrlConfig
import com.movie.yqs.net.entity.AppConfigBean
import com.movie.yqs.net.entity.PingResult
import log.Logger

/**
 * The type of target depends on kind: kinds 0 to 3 cast it to SplashViewModel, and every other
 * kind casts it to AppConfigBean.
 */
class PhotoUrlPicker(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?) : Any? {
        when (kind) {
            0 -> return BaseUrlPicker.onFastSuccess(target as SplashViewModel, it as PingResult)

            1 -> return BaseUrlPicker.onAllComplete(target as SplashViewModel, it as List<PingResult>)

            2 -> {
                (target as SplashViewModel).progress.postValue(0)
            }

            3 -> {
                val it = it as Int
                (target as SplashViewModel).progressText.postValue(it.toString())
            }

            else -> {
                val it = it as List<PingResult>
                Logger.d("avg", "----onAllComplete photoImage: $it")
                val unreachableList = it.filter { !it.isReachable }
                // An empty list counts as all unreachable here and falls back to the first photo
                // domain.
                if (unreachableList.size == it.size) {
                    // 全部不可达 使用主网站
                    UrlConfig.photoUrl = (target as AppConfigBean).photo_domain[0]
                } else {
                    // A URL that is already set is kept, but unreachable URLs are still added to
                    // the backups.
                    if (UrlConfig.photoUrl.isEmpty()) {
                        val reachable = it.filter { it.isReachable }
                        UrlConfig.photoUrl = reachable[0].url
                    }
                    UrlConfig.backupUrls
                        .addAll(unreachableList.map { it.url })
                }
            }
        }
        // Kinds 2, 3 and the list branch return Unit.
        return Unit
    }
}
