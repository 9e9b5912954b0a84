package com.tj.cn.commonutils.utils;

import java.util.UUID;

/**
 * Small helpers.
 */
public class Tools {

    /**
     * A new random UUID string.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
