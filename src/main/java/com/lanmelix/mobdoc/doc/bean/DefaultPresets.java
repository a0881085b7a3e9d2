/*
 * Builds new preset lists on each call, so changes to a returned list do not affect later calls.
 * There are two check items with ids 0 and 1 for the post-treatment and in-treatment phases, which
 * differ only in their period text. There are also two treatment types with ids 1 and 2.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

public class DefaultPresets {

    public static List<CheckItem> getPostTreatmentCheckItems() {
        List<CheckItem> result = new ArrayList<>(1);
        result.add(new CheckItem(0, "生化常规", "治疗后每 1周"));
        result.add(new CheckItem(1, "血常规", "治疗后每 1周"));
        return result;
    }

    public static List<CheckItem> getInTreatmentCheckItems() {
        List<CheckItem> result = new ArrayList<>(1);
        result.add(new CheckItem(0, "生化常规", "治疗中每 1周"));
        result.add(new CheckItem(1, "血常规", "治疗中每 1周"));
        return result;
    }

    public static List<NameIdItem> getTreatmentTypes() {
        List<NameIdItem> treats = new ArrayList<>(2);
        NameIdItem nik1 = new NameIdItem("化疗", 1);
        NameIdItem nik2 = new NameIdItem("放疗", 2);
        treats.add(nik1);
        treats.add(nik2);
        return treats;
    }
}
