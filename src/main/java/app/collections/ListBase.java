/*
 * Adds nothing of its own to BaseCollectionUtils; CollectionUtils extends it.
 */
package app.collections;

import collectionbase.BaseCollectionUtils;

public abstract class ListBase extends BaseCollectionUtils {

}
