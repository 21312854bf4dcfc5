/*
 * Plain data holder with two boolean flags and a message.
 */
package com.belnevex.mtsdk.core.base.bean;

public class RealNameInfo extends MeritBeanType {
    public boolean auth;
    public boolean allow;
    public String message;
}
