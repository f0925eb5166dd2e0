/*
 * Two string constants naming a private and a public media storage bucket.
 */
package com.bribeno.coach.constants;

/**
 * desc: 图片存储空间名
 */
public interface Bucket {
    String CHETAILIAN_PRIVATE = "media-private";
    String CHETAILIAN_PUBLIC = "media-public";

}
