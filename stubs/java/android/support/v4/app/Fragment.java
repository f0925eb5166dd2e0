// Stand-in for the support library's Fragment: arouter-compiler's RouteProcessor, built before AndroidX, looks this type up by name; no class of the app extends it.
package android.support.v4.app;

public class Fragment {
}
