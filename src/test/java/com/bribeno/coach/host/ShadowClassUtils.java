/*
 * Replaces ARouter's ClassUtils lookup with a scan of java.class.path. Each folder entry is walked
 * below the package's directory, and each jar's entries are filtered by the same prefix. Every
 * .class path found is turned into a dotted class name in one shared set, and entries that are
 * neither folders nor .jar files are skipped.
 */
package com.bribeno.coach.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

/**
 * ARouter finds the route classes that arouter-compiler generates (the app's and arouter-api's own)
 * by scanning the app's dex files. Under Robolectric there is no dex: they are listed from the
 * class path's folders and jars.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // The trailing slash stops a package from matching a longer sibling: for com.a the prefix
        // is com/a/, which com/ab/X.class doesn't start with.
        String prefix = packageName.replace('.', '/') + "/";
        // A set, so a class found in more than one class path entry is listed once.
        Set<String> names = new HashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                Path root = file.toPath();
                Path dir = root.resolve(prefix);
                if (Files.isDirectory(dir)) {
                    try (Stream<Path> files = Files.walk(dir)) {
                        // Paths are made relative to the class path root so they begin with the
                        // package folder, and backslashes become slashes before add turns them
                        // into dots; the walked directories themselves are dropped by add.
                        files.forEach(f -> add(names, root.relativize(f).toString().replace(File.separatorChar, '/')));
                    }
                }
            } else if (file.getName().endsWith(".jar")) {
                try (ZipFile jar = new ZipFile(file)) {
                    jar.stream().filter(e -> e.getName().startsWith(prefix)).forEach(e -> add(names, e.getName()));
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String path) {
        if (path.endsWith(".class")) {
            // Cutting the six characters of .class and swapping slashes turns com/a/B$1.class into
            // com.a.B$1, so nested classes are listed as well.
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }
}
