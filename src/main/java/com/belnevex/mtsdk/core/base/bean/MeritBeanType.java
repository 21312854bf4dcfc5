package com.belnevex.mtsdk.core.base.bean;

/**
 * GsonUtil 写出的 bean 的基类。
 */
public class MeritBeanType {
}
