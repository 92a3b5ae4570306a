package com.bralerix.main.android.util.manager;

import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.Prefs;

/**
 * On/off switches of the app's modules, by module name. A module is on unless its switch has been
 * stored as off.
 */
public class ModuleSwitchManager {

    private static final String KEY_PREFIX = "MODULE_SWITCH_";

    private static final ModuleSwitchManager instance = new ModuleSwitchManager();

    private ModuleSwitchManager() {
    }

    public static ModuleSwitchManager getInstance() {
        return instance;
    }

    public boolean isEnabled(String module) {
        return Prefs.getBoolean2(KEY_PREFIX + module, true, PiaoApplication.getContext());
    }
}
