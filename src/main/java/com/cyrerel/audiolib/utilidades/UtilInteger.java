/*
 * Compares two Integers by value, treating two nulls as equal.
 */
package com.cyrerel.audiolib.utilidades;

public class UtilInteger {
    public static boolean enterosIguales(Integer a, Integer b) {
        return (a == b || (a != null && a.equals(b)));
    }
}
