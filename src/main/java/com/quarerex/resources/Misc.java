/*
 * Holds one int constant, 2131099648, which is below every value in the sibling classes.
 */
package com.quarerex.resources;

public final class Misc {
    public static final  int main = 2131099648;
}
