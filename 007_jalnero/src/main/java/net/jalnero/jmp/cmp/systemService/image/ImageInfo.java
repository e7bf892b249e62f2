/*
 * Holds an image's numeric id, name, optional href name, width and height. The values are set only
 * through the four constructors and read through getters, since no setters exist. Constructors
 * that omit nameHref leave it null, and those that omit width and height leave both at zero.
 */
package net.jalnero.jmp.cmp.systemService.image;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private int id;
    private String name;
    private String nameHref;
    private int width;
    private int height;

    public ImageInfo (int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ImageInfo (int id, String name, String nameHref) {
        this.id = id;
        this.name = name;
        this.nameHref = nameHref;
    }

    /**
     * Leaves nameHref null, so getImageNameHref returns null for objects built this way.
     */
    public ImageInfo (int id, String name, int width, int height) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
    }
    public ImageInfo (int id, String name, String nameHref, int width, int height) {
        this.id = id;
        this.name = name;
        this.nameHref = nameHref;
        this.width = width;
        this.height = height;
    }

    public int getImageId() {
        return id;
    }

    public String getImageName() {
        return name;
    }
    public String getImageNameHref() {
        return nameHref;
    }

    public int getImageWidth () {
        return width;
    }

    public int getImageHeight () {
        return height;
    }
}
