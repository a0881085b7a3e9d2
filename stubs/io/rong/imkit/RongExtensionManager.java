// Stand-in for the Rong IM SDK's extension manager: keeps the registered extension modules in
// order; conversation screens build their plugin panels from them.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {

    private static RongExtensionManager instance;

    private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();

    public static synchronized RongExtensionManager getInstance() {
        if (instance == null) {
            instance = new RongExtensionManager();
        }
        return instance;
    }

    /** Adds a DefaultExtensionModule when no module is registered yet (RongIM.init). */
    synchronized void registerDefaultModule() {
        if (modules.isEmpty()) {
            modules.add(new DefaultExtensionModule());
        }
    }

    /** A copy of the registered modules, in registration order. */
    public synchronized List<IExtensionModule> getExtensionModules() {
        return new ArrayList<IExtensionModule>(modules);
    }

    public synchronized void registerExtensionModule(IExtensionModule module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    public synchronized void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
