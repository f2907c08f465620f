/*
 * Three request-mode constants; the enum carries no fields or methods.
 */
package com.alvotro.quickmode.http;

public enum RequestType {

    REQUEST_MODE_NETWORK,REQUEST_MODE_CACHE,REQUEST_MODE_CHECKING_CACHE

}
