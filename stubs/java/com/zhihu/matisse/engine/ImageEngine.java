// Stand-in for Matisse ImageEngine (thumbnail loader of the picker grid; this stand-in has no grid, so it declares nothing).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
