/*
 * Reads control_switch from the shipped settings; only the text "true", in any letter case, turns
 * it on, and a missing setting reads as off.
 */
package unnamed;

import com.my.app.GameApplication;

/**
 * Forced control mode, from the shipped settings; off by default.
 */
public class ControlSwitch {

    public static boolean isEnabled() {
        return Boolean.parseBoolean(GameApplication.setting("control_switch"));
    }
}
