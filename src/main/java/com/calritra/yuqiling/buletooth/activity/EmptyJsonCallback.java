package com.calritra.yuqiling.buletooth.activity;

/**
 * Overrides nothing, so every callback gets only the superclass behavior.
 */
class EmptyJsonCallback extends d.d.a.a.f_2 {

    EmptyJsonCallback() {
        super();
    }
}
