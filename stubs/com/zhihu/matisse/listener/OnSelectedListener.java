package com.zhihu.matisse.listener;

/**
 * Stands in for the Matisse picker's selection listener type that app.editor.PassThroughPolicy
 * implements; no member of it is called.
 */
public interface OnSelectedListener {
}
