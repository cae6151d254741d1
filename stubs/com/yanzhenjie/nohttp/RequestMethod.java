// Stand-in for com.yanzhenjie.nohttp.RequestMethod (the NoHttp library, which no registry serves
// here): the one method the app uses. Own code.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    POST
}
