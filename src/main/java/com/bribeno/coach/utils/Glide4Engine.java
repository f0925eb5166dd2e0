package com.bribeno.coach.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Image engine handed to Matisse for the picker (Glide 4). The picker used here shows no
 * thumbnail grid, so its ImageEngine asks nothing of the engine.
 */
public class Glide4Engine implements ImageEngine {
}
