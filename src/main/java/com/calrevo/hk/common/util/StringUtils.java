/*
 * Null-tolerant emptiness checks for text and collections, plus a random UUID with its dashes
 * removed.
 */
package com.calrevo.hk.common.util;

import java.util.Collection;
import java.util.UUID;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null 或没有元素的集合视为空
     */
    public static boolean isEmpty(Collection<?> list) {
        // A bare null argument matches both isEmpty overloads equally and will not compile; it
        // needs a cast.
        return list == null || list.isEmpty();
    }

    /**
     * 32 位随机串（去掉 "-" 的 UUID）
     */
    public static String getUUID32() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
