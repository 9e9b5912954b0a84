package com.tj.cn.commonutils.utils;

/**
 * String helpers.
 */
public class CharUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
