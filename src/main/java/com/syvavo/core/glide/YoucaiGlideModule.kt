package com.syvavo.core.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * @功能: 自定义Glide配置
 */
@GlideModule
class YoucaiGlideModule : AppGlideModule()
