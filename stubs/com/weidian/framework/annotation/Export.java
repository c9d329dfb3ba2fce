/* Stand-in for the maker's plugin framework (com.weidian.framework), which no registry serves: the
   annotation that marks a class as visible to other plugin bundles; here it only marks. */
package com.weidian.framework.annotation;

public @interface Export {
}
