/*
 * Null-or-empty checks for collections and general objects; isEmpty and isNullOrEmpty forward to
 * isEmpty2 and isEmpty3.
 */
package com.valsaro.mizhe.utils;

import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {
    /**
     * 检测集合是否为空或空值(null)
     *
     * @return true:为空或空值(null)， false:不为空
     */
    public static boolean isEmpty3(Collection value) {
        if (value == null) {
            return true;
        }
        return value.isEmpty();
    }

    public static boolean isEmpty2(Object obj) {
        if (null != obj) {
            if (obj instanceof CharSequence) {
                return ((CharSequence) obj).length() == 0;
            }
            if (obj instanceof Collection) {
                return ((Collection) obj).isEmpty();
            }
            if (obj instanceof Map) {
                return ((Map) obj).isEmpty();
            }
            // An object array is empty when it has no elements or every element is itself empty by
            // this rule, so {null, ""} is empty but {"", "a"} is not. Primitive arrays are not
            // Object[] and, like any other non-null type not matched above, count as not empty.
            if (obj instanceof Object[]) {
                Object[] object = (Object[]) obj;
                if (object.length == 0) {
                    return true;
                }
                boolean empty = true;
                for (int i = 0; i < object.length; i++) {
                    if (!isEmpty2(object[i])) {
                        empty = false;
                        break;
                    }
                }
                return empty;
            }
        }
        return null == obj;
    }
    public static boolean isEmpty(Object obj) {
        return isEmpty2(obj);
    }

    public static boolean isNullOrEmpty(Collection value) {
        return isEmpty3(value);
    }
}
