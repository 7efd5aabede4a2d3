/*
 * Maps four names to the distinct int values 2131623936 through 2131623939.
 */
package com.quarerex.resources;

public final class Layouts {
    public static final  int listmenu = 2131623936;
    /**
     * This shares its name with Misc.main (2131099648), so a file that static-imports both classes
     * must qualify main to avoid an ambiguous reference.
     */
    public static final  int main = 2131623937;
    public static final  int maintest = 2131623938;
    public static final  int nonmain = 2131623939;
}
