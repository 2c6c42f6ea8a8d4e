package com.welvirix.hp.myjobmobileappproject.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Following Glide4 changes required to create this GlideAdapter class
 */

@GlideModule
public class GlideAdapter extends AppGlideModule {
}
