/*
 * Glide extension class with no methods; its private constructor blocks instantiation.
 */
package com.syvavo.core.glide

import com.bumptech.glide.annotation.GlideExtension

/**
 * @功能: Glide 扩展
 */
@GlideExtension
class YoucaiExtension private constructor() {

    companion object
}
