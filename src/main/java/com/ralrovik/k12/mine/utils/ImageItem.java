package com.ralrovik.k12.mine.utils;

/**
 * One picture taken for upload; ImageUtils.imageItems counts them.
 */
public class ImageItem {
}
