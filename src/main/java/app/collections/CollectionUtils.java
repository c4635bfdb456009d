/*
 * Turns a CollectionLike into a List by walking its iterator once, choosing a smaller
 * representation when few elements come back.
 */
package app.collections;

import lists.EmptyList;

import metadata.MetadataLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils extends ListBase {


    /** @noinspection unchecked*/
    public static List toList(CollectionLike source){
        Iterator iterator = source.iterator();

        // With no elements, the shared EmptyList instance is returned and nothing is allocated.
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = iterator.next();

        // With exactly one element, MetadataLoader.singletonList is used; an ArrayList is built
        // only for two or more.
        if (!iterator.hasNext()) {
            return MetadataLoader.singletonList(next);
        }

        List list = new ArrayList();
        list.add(next);

        while(iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

}
