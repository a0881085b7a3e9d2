// Stand-in for Umeng push's TagManager: keeps the device's tags as the app sets them.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<String>();

    public synchronized void reset() {
        tags.clear();
    }

    public synchronized void add(String... added) {
        tags.addAll(Arrays.asList(added));
    }

    public synchronized List<String> list() {
        return new ArrayList<String>(tags);
    }
}
