/* Stand-in for the maker's tool library (com.jalnelix.android.wdb.business.tool), which no registry serves:
   small values in the app's shared preferences, handed on to the buyer utilities' stand-in FileUtil. */
package com.jalnelix.android.wdb.business.tool;

import com.fenvolin.weidian.buyer.util.FileUtil;

public class FileUtils extends FileUtil {
}
