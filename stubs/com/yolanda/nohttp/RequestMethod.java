// Stand-in for com.yolanda.nohttp.RequestMethod (the older NoHttp library, which no registry
// serves here): the one method the app uses. Own code.
package com.yolanda.nohttp;

public enum RequestMethod {
    POST
}
