/*
 * Adds nothing to PriceUtil; it exposes the same members under this package's class name.
 */
package unnamed;

import com.jalnelix.android.wdb.business.common.util.PriceUtil;

public class ShopPriceUtil extends PriceUtil {
}
