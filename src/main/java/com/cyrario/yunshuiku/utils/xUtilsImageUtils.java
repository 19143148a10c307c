/*
 * Loads a URL into an ImageView through xUtils, with rounded corners and center-crop scaling.
 */
package com.cyrario.yunshuiku.utils;

import android.widget.ImageView;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 用 xUtils 加载网络图片
 */
public class xUtilsImageUtils {

    /**
     * @param radius 圆角半径，单位 dp
     */
    public static void display(ImageView imageView, String url, int radius) {
        // radius is given in dp and converted to pixels here; example: 8 dp at density 2 becomes
        // 16 px.
        ImageOptions options = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(radius))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, url, options);
    }
}
