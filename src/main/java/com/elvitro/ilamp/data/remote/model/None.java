package com.elvitro.ilamp.data.remote.model;

/**
 * Model
 * 无内容的占位模型
 */
public class None {
}
