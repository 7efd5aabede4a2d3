/*
 * Checked exception that carries an ErrorType and a detail text for a failed data request.
 */
package com.quarerex.majordomo.loader;

public class RequestException extends Exception
{
	private static final long serialVersionUID = 1L;
	private ErrorType errorType;
	private String detail = "";
	
	public RequestException(String detail, ErrorType errorType)
	{
		super(detail);
		this.detail = detail;
		this.errorType = errorType;
	}
	
	
	/**
	 * This form leaves errorType null and detail empty.
	 */
	public RequestException(String message)
	{
		super(message);
	}
	
	
	public RequestException(String message, String detail, ErrorType errorType)
	{
		super(message+". "+detail);
		this.detail = detail;
		this.errorType = errorType;
	}
	
	/**
	 * Maps a numeric string to the ErrorType at that ordinal; for example, "2" gives
	 * NETWORK_ERROR. Non-numeric text, or a number of 5 or more, gives UNKNOWN_ERROR.
	 */
	public static ErrorType parseErrorType(String type) 
	{
		ErrorType result = ErrorType.UNKNOWN_ERROR;
		
		try
		{
			int num = Integer.valueOf(type);
			if (num < ErrorType.values().length)
			{
				result = ErrorType.values()[num];
			}
		}
		catch (NumberFormatException nfe)
		{

		}

		return result;
	}


	public String getDetail() {
		return detail;
	}


	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public ErrorType getErrorType() {
		return errorType;
	}
	
}
