package com.belvirix.guice.binding;

/**
 * A deferred binding.
 */
public interface Element
{
    /**
     * Accepts the visitor and perform the action allowing
     * the element to determine which method of the visitor
     * should be used and with what.
     * @param <T> The return type of the action.
     * @param visitor The visitor that will act on the element.
     * @return The result of the visitors action.
     */
    <T> T acceptVisitor(ElementVisitor<T> visitor);
}
