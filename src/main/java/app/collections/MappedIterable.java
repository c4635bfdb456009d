/*
 * Lazily maps a source collection through a transform: iterator() creates a MappedIterator that
 * gets both fields through this object.
 */
package app.collections;

import ads.consent.MultiCaseCallback;

import iterators.MappedIterator;

import functions.ActionHandler;

import java.util.Iterator;

import text.SourceCollection;

public final class MappedIterable implements CollectionLike {

    public final CollectionLike source;

    public final ActionHandler transform;

    /**
     * The narrower parameter types are stored in the wider CollectionLike and ActionHandler
     * fields.
     */
    public MappedIterable(SourceCollection source, MultiCaseCallback transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        return new MappedIterator(this);
    }

}
