/* Stand-in for the maker's image chooser (com.jalnelix.imagechooser), which no registry serves: a picked image
   with the filter chosen for it and the file of the filtered copy. */
package com.jalnelix.imagechooser.imageChooser.bean;

public class FilterImageItem extends ImageItem {
    public String newLocalPath;
    public String filterId;
}
