/*
 * Holds one Explore entry: an id that SelectOptionFragment.openCategory maps to a screen, a
 * display name, and a cover file name under assets cover/.
 */
package com.veltavia.yoga.Fragments.explore.model;

public class ExploreOption {
    private int id;
    private String coverImage;
    private String name;

    public ExploreOption() {
    }

    public int getId() {
        return id;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getName() {
        return name;
    }

    public ExploreOption(int id, String name, String coverImage) {
        this.id = id;
        this.name = name;
        this.coverImage = coverImage;
    }

}
