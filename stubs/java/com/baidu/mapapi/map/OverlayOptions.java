// Stand-in for the Baidu map SDK's base class of overlay descriptions.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
