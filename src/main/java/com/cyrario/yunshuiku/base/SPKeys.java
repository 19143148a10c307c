/*
 * Defines the string key for cached user info; interface constants are implicitly public static
 * final.
 */
package com.cyrario.yunshuiku.base;

/**
 * SharedPreference缓存键值统一管理类
 */
public interface SPKeys {
    String USER_USER_INFO = "user_user_info";
}
