// Stand-in for the Cocos engine's JS bridge: there is no JS engine here, so each script is printed
// on a line of its own to standard output.
package com.cocos.lib;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println(script);
    }
}
