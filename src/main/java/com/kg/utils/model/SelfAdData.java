package com.kg.utils.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One of the maker's own offers, as the ad server lists them.
 */
public class SelfAdData {
    public String res;
    public String pkgname;
    public String icon;
    public String iconurl;
    public String title;
    public String sdesc;
    public Market market;
    public List<SelfImageInfo> images;

    public static class Market {
        public String name;
    }

    public SelfImageInfo getRandomImage() {
        // Null when there are no images; otherwise any image, with a new Random each call.
        return images == null || images.isEmpty() ? null : images.get(new Random().nextInt(images.size()));
    }

    /**
     * A random image of a shape the exit dialog has a layout for.
     */
    public SelfImageInfo getRandomImageByExit() {
        List<SelfImageInfo> shaped = new ArrayList<>();
        if (images != null) {
            for (SelfImageInfo image : images) {
                // Only l, p and s pass; the exit layouts are named by shape, such as
                // kg_exit_p_l_1.
                if ("l".equals(image.a) || "p".equals(image.a) || "s".equals(image.a)) {
                    shaped.add(image);
                }
            }
        }
        return shaped.isEmpty() ? null : shaped.get(new Random().nextInt(shaped.size()));
    }

    /** The string resource of the install button. */
    public String getActionName() {
        // A resource name to look up, not the button's text; the same for every offer.
        return "kg_action_install";
    }
}
