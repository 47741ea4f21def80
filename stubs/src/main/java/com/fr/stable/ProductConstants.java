/*
 * Stand-in for the report engine's com.fr.stable.ProductConstants: product contact details,
 * left empty here.
 */
package com.fr.stable;

public class ProductConstants {

    public static final String BUSINESS_EMAIL = "";

    public static final String REGISTER_URL = "";

    private ProductConstants() {
    }
}
