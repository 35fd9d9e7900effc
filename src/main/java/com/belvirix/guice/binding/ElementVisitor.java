package com.belvirix.guice.binding;

/**
 * Visitor interface used to perform logic against different
 * types of element.
 *
 * @param <R> The result type of the action.
 */
public interface ElementVisitor<R>
{
    /**
     * Visit the binding element.
     * @param <T> The type being bound.
     * @param binding The binding to visit.
     * @return Something that represent the result of the action.
     */
    <T> R visit(IBinding<T> binding);

    /**
     * Visit the multibinding element.
     * @param <K>The type of the key
     * @param <V>The type of the value
     * @param binding The multibinding to visit.
     * @return Something that represent the result of the action.
     */
    <K, V> R visit(IMultiBinding<K, V> binding);

    /**
     * Visit the module element.
     * @param module The module element to visit.
     * @return Something that represent the result of the action.
     */
    R visit(ModuleElement module);
}
