/*
 * Picks the advertising base URL from line-check ping results and then starts loading photo URLs
 * through the view model. Kind 0 handles one successful ping and persists it under "ad_url". Kind
 * 1 handles the full result list, falls back to the first configured ad domain when nothing is
 * reachable, and adds the unreachable URLs to the backups.
 */
package com.movie.yqs

import com.movie.yqs.my.MmkvUtil
import com.movie.yqs.my.UrlConfig
import com.movie.yqs.net.entity.AppConfigBean
import com.movie.yqs.net.entity.PingResult
import log.Logger

class AdUrlPicker(
    private val viewModel: SplashViewModel,
    private val config: AppConfigBean,
) : (Any?) -> Unit {
    private var kind = 0

    /**
     * Passing the config first selects this constructor, which sets kind 1; the primary
     * constructor leaves kind at 0.
     */
    constructor(it: AppConfigBean, viewModel: SplashViewModel) : this(viewModel, it) {
        kind = 1
    }
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val it = it as PingResult
                Logger.d("avg", "---onFastSuccess----advurl: ${it.url}")
                UrlConfig.adUrl = it.url

                MmkvUtil.kv.encode("ad_url", it.url)
                viewModel.loadPhotoUrls(config)
            }

            else -> {
                val it = it as List<PingResult>

                Logger.d("avg", "----onAllComplete adUrl: $it")
                val unreachableList = it.filter { !it.isReachable }
                // An empty list also takes this branch, since 0 equals 0.
                if (unreachableList.size == it.size) {
                    // 全部不可达 使用主网站
                    UrlConfig.adUrl = config.ad_domain[0]
                    viewModel.loadPhotoUrls(config)
                } else {
                    // This starts photo loading only if kind 0 has not already set the URL. For
                    // example, with [a reachable, b unreachable] and no URL set, a is used and b
                    // is added to the backups.
                    if (UrlConfig.adUrl.isEmpty()) {
                        UrlConfig.adUrl = it.first { it.isReachable }.url
                        viewModel.loadPhotoUrls(config)
                    }
                    UrlConfig.backupUrls.addAll(unreachableList.map { it.url })
                }
            }
        }
    }
}
