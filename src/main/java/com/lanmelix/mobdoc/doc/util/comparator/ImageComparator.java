/*
 * Orders Image beans ascending by their page value for sorting image lists, casting both raw
 * arguments to Image before comparing.
 */
package com.lanmelix.mobdoc.doc.util.comparator;

import com.lanmelix.mobdoc.doc.bean.Image;

import java.util.Comparator;

/**
 * Image 列表比较器
 *
 */

public class ImageComparator implements Comparator {
    @Override
    public int compare(Object one, Object other) {
        return compareImages((Image) one, (Image) other);
    }

    public int compareImages(Image image1, Image image2) {
        return image1.getPage().compareTo(image2.getPage());
    }
}
