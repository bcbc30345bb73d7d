/*
 * JsonCallback with no overrides, so responses get only the base class handling.
 */
package com.calritra.yuqiling.buletooth.activity;

class EmptyJsonCallback extends lib.net.http.client.JsonCallback {

    EmptyJsonCallback() {
        super();
    }
}
