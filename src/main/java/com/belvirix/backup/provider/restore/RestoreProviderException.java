/*
 * Checked exception for restore provider failures; its four constructors forward the message and
 * cause unchanged to Exception.
 */
package com.belvirix.backup.provider.restore;

public class RestoreProviderException extends Exception
{
	private static final long serialVersionUID = -5053341617796098883L;

	public RestoreProviderException()
	{
		super();

	}

	public RestoreProviderException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public RestoreProviderException(String detailMessage)
	{
		super(detailMessage);
	}

	public RestoreProviderException(Throwable throwable)
	{
		super(throwable);
	}

}
