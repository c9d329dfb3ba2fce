/* Stand-in for the maker's image chooser (com.jalnelix.imagechooser), which no registry serves: the loader of the
   chooser's thumbnails. The stand-in chooser shows no grid, so it loads nothing. */
package com.jalnelix.imagechooser.imageChooser.loader;

public class WdImageLoader {
}
