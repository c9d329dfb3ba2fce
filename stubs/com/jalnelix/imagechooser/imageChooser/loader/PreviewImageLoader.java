/* Stand-in for the maker's image chooser (com.jalnelix.imagechooser), which no registry serves: the loader of the
   chooser's full-size previews. The stand-in chooser shows no preview, so it loads nothing. */
package com.jalnelix.imagechooser.imageChooser.loader;

public class PreviewImageLoader {
}
