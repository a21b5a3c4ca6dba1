/*
 * Device-maker detection: each check lowercases the build manufacturer and brand strings and
 * returns true if either contains a fixed search text. Substring matching means any name
 * containing that text matches, for example a brand "Acme Mobile" becomes "acme mobile" and would
 * satisfy a search for "acme". Lowercasing uses the default locale. Nine checks are
 * package-private; only the one below is public.
 */
package com.dortato.alarmamore.helpers;

/**
 * Library of useful static checks.
 */
public final class DeviceChecks {

    static boolean isOppo() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("oppo") || android.os.Build.BRAND.toLowerCase().contains("oppo");
    }

    /**
     * The only check here reachable from outside this package.
     */
    public static boolean isXiaomi() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("xiaomi") || android.os.Build.BRAND.toLowerCase().contains("xiaomi");
    }

    static boolean isSamsung() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("samsung") || android.os.Build.BRAND.toLowerCase().contains("samsung");
    }

    static boolean isSony() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("sony") || android.os.Build.BRAND.toLowerCase().contains("sony");
    }

    static boolean isLetv() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("letv") || android.os.Build.BRAND.toLowerCase().contains("letv");
    }

    static boolean isHonor() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("honor") || android.os.Build.BRAND.toLowerCase().contains("honor");
    }

    static boolean isElephone() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("elephone") || android.os.Build.BRAND.toLowerCase().contains("elephone");
    }

    static boolean isVivo() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("vivo") || android.os.Build.BRAND.toLowerCase().contains("vivo");
    }

    static boolean isAsus() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("asus") || android.os.Build.BRAND.toLowerCase().contains("asus");
    }

    static boolean isHuawei() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains("huawei") || android.os.Build.BRAND.toLowerCase().contains("huawei");
    }
}
