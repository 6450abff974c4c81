/*
 * Stand-in for the Cocos engine's JavaScript bridge: the JS side records and prints each script
 * that Java hands it.
 */
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {

    /** Every script evaluated, in order. */
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    /**
     * Records only; no script is run, and 0 is always returned.
     */
    public static int evalString(String script) {
        scripts.add(script);
        System.out.println("[game] evalString: " + script);
        return 0;
    }
}
