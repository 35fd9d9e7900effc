package com.belvirix.guice.binding;

/**
 * The linekd map binding builder interface.  This is used to
 * make sure user only define the class of a multi binding.
 * As the key and interface have already been defined.
 *
 * @param <T> The type of the interface being bound
 */
public interface ILinkedMapBindingBuilder<T>
{
	/**
	 * Sets the binding to bind to the specified type.
	 *
	 * @param implementation the implementation to bind to.
	 * @return This builder.
	 */
	IScopedBindingBuilder to(Class<? extends T> implementation);
}
