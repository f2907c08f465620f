/*
 * Pairs each HTTP method constant with its verb string, which obtain() returns.
 */
package com.alvotro.quickmode.http;

public enum RequestMethod {
    GET("GET"),POST("POST");

    private String methodName;

    RequestMethod(String method){
            this.methodName = method;
    }

    public String obtain(){
        return methodName;
    }
}
