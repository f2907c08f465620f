/*
 * Two constants, CONTENT and CACHE_CONTENT, with no further state or behavior.
 */
package com.alvotro.quickmode.http;

public enum HttpDataType {

    CONTENT,CACHE_CONTENT

}
