/* Stand-in for the maker's image chooser (com.jalnelix.imagechooser), which no registry serves: the crop view's
   frame shapes, which the chooser's settings name. */
package com.jalnelix.imagechooser.imageChooser.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
