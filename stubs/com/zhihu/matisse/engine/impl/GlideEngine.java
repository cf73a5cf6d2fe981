package com.zhihu.matisse.engine.impl;

/**
 * Stands in for the Matisse picker's thumbnail image engine. The stand-in picker hands the choice
 * to the system picker, which draws its own thumbnails, so the engine has nothing to do.
 */
public class GlideEngine {
}
