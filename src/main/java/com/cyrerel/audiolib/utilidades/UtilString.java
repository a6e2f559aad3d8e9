/*
 * Compares two Strings by content, treating two nulls as equal.
 */
package com.cyrerel.audiolib.utilidades;

public class UtilString {
    public static boolean cadenasIguales(String a, String b) {
        return (a == b || (a != null && a.equals(b)));
    }
}
