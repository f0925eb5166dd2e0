// Stand-in for Matisse GlideEngine (Glide-backed ImageEngine; nothing to load without a grid).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
