/*
 * Detects once whether the class miui.os.Build can be loaded, caches the answer in a static flag,
 * and offers a lazily created singleton. Detection uses guessClass, which strips trailing name
 * segments onto a stack until some prefix loads.
 */
package com.ixvorio.cam.base;

import java.util.Stack;

public class SystemApi {
    private static volatile SystemApi sInstance;
    /**
     * Null means detection has not run; after isMiui it holds true or false.
     */
    static private Boolean sIsMiui = null;
    private SystemApi(){

    }
    public static SystemApi getInstance() {
        if(sInstance == null){
            synchronized (SystemApi.class){
                if(sInstance == null){
                    sInstance = new SystemApi();
                }
            }
        }
        return sInstance;
    }

    // Resolves names such as "a.b.Outer.Inner" by loading the outermost loadable class
    // and then walking down its nested classes.
    private static Class<?> guessClass(String className) throws ClassNotFoundException {
        Stack<String> stack = new Stack<>();
        Class<?> targetClass = null;
        // For "a.b.Outer.Inner", a failed forName pushes "Inner" and retries "a.b.Outer"; the
        // first prefix that loads ends the loop.
        while (className != null) {
            try {
                targetClass = Class.forName(className);
            } catch (ClassNotFoundException ex) {
                // ignored
            }

            if (targetClass != null) {
                // Segments pop in reverse push order, so the one nearest the loaded class resolves
                // first.
                while (!stack.isEmpty() && targetClass != null) {
                    Class<?>[] childClasses = targetClass.getClasses();
                    String subClassName = stack.pop();
                    Class<?> subClass = null;
                    for (Class<?> child : childClasses) {
                        // getClasses lists public member classes only; among several matches the
                        // last wins.
                        if (child.getSimpleName().equals(subClassName)) {
                            subClass = child;
                        }
                    }
                    targetClass = subClass;
                }

                break;
            } else {
                int idx = className.lastIndexOf('.');
                // A dot at index zero or at the end leaves no usable split, so the search ends.
                if (idx > 0 && idx < (className.length() - 1)) {
                    stack.add(className.substring(idx + 1));
                    className = className.substring(0, idx);
                } else {
                    className = null;
                }
            }
        }

        if (targetClass != null) {
            return targetClass;
        } else {
            throw new ClassNotFoundException("failed to guess class: " + className);
        }
    }

    public static boolean isMiui() {
        if (sIsMiui == null) {
            Class<?> miui = null;
            try {
                // Any failure to resolve the name leaves the flag false, not an exception.
                miui = guessClass("miui.os.Build");
            } catch (ClassNotFoundException e) {
                //ignore
            }
            if (miui != null) {
                sIsMiui = true;
            } else {
                sIsMiui = false;
            }

        }
        return sIsMiui;
    }
}
