/*
 * Finds the classes in a package and its subpackages that carry a given annotation. It first
 * collects class names from the class loader's resources for the package path, walking folders for
 * file URLs and reading entries for jar URLs. It then loads each name without initialising it and
 * keeps the class if the annotation is present.
 */
package com.tj.cn.baseframework.bus.base;

import java.io.File;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 包扫描：在本类的类加载器的类路径中查找包及其子包下带有指定注解的类
 */
public class Scanner {

    public Set<Class<?>> getAnnotationClasses(String pkg, Class<? extends Annotation> annotation) {
        Set<Class<?>> result = new HashSet<>();
        ClassLoader loader = Scanner.class.getClassLoader();
        String path = pkg.replace('.', '/');
        Set<String> names = new HashSet<>();
        try {
            // Several URLs can come back, one per classpath root that holds the package, and their
            // names merge into one set.
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // URL paths escape characters such as spaces, so the path is decoded before it
                    // is used as a file path.
                    collect(new File(URLDecoder.decode(url.getFile(), "UTF-8")), pkg, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // The trailing slash keeps out packages that only share a prefix: for path
                        // com/a, the entry com/ab/X.class is skipped while com/a/b/X.class is
                        // kept; the 6 characters removed are ".class".
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing returns an empty set, even if some names were already
            // gathered.
            return result;
        }
        for (String name : names) {
            try {
                // Passing false keeps static initialisers from running during the scan.
                Class<?> clazz = Class.forName(name, false, loader);
                if (clazz.isAnnotationPresent(annotation)) {
                    result.add(clazz);
                }
            } catch (Throwable e) {
                // A class whose dependencies cannot be resolved is skipped.
            }
        }
        return result;
    }

    private void collect(File dir, String pkg, Set<String> names) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path it cannot list as a folder, and then nothing is added.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, pkg + "." + file.getName(), names);
            } else if (file.getName().endsWith(".class")) {
                names.add(pkg + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
