/*
 * ValueCallback for DuiBaCreditActivity that casts each received value to String and hands it to
 * handleValue.
 */
package com.zalbevia.student.activity;

import android.webkit.ValueCallback;

class DuiBaValueCallback implements ValueCallback{

    final DuiBaCreditActivity activity;

    DuiBaValueCallback(DuiBaCreditActivity activity){
        this.activity=activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        // A value that is not a String makes this cast throw ClassCastException.
        this.handleValue((String)value);
    }

    public void handleValue(String value){
    }
}
