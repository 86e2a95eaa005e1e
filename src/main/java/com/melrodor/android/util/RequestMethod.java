/*
 * Picks between a GET and a form POST in RestClient's Execute.
 */
package com.melrodor.android.util;

public enum RequestMethod {
    GET,
    POST
}
