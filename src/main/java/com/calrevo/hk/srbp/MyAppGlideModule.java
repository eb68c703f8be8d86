/*
 * Registers the app's Glide module; manifest parsing is off, so Glide loads no module declared in
 * the manifest.
 */
package com.calrevo.hk.srbp;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的 AppGlideModule，编译时生成 GlideApp / GlideRequest
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
