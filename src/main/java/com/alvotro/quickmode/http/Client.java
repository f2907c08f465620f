package com.alvotro.quickmode.http;

/**
 * @description :Provide client enumeration for users to use different http method.
 */
public enum Client {
    /**
     * The constants carry no behavior; callers decide how each one is used.
     */
    HTTP_CLIENT, HTTP_URL_CONNECTION
}
