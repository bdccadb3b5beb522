package com.bradevex.base.component;

/**
 * Generic one-method callback for dialog buttons and similar actions; the caller decides what the
 * passed object holds (it may be null).
 */
public interface CommonCallBack {
    void onAction(Object object);
}
