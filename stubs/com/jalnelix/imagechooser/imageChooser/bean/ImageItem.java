/* Stand-in for the maker's image chooser (com.jalnelix.imagechooser), which no registry serves: a picked image. */
package com.jalnelix.imagechooser.imageChooser.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    public int width;
    public int height;
}
