/*
 * Saved account record whose equality and hash depend only on account.
 */
package com.belnevex.mtsdk.core.base.bean;

/**
 * 本地保存的账号，账号相同即为同一个。
 */
public class UserLocal extends MeritBeanType {
    public String uid;
    public String account;
    public String token;
    public String password;
    public String lastLoginType;

    public UserLocal(String uid, String account, String token, String password, String lastLoginType) {
        this.uid = uid;
        this.account = account;
        this.token = token;
        this.password = password;
        this.lastLoginType = lastLoginType;
    }

    @Override
    public boolean equals(Object o) {
        // equals returns false whenever this record's account is null, even when the other account
        // is also null.
        return o instanceof UserLocal && account != null && account.equals(((UserLocal) o).account);
    }

    @Override
    public int hashCode() {
        return account == null ? 0 : account.hashCode();
    }
}
