/* Stand-in for the ad SDK, written for this project: not the real SDK; it shows no ads and uses no network. */
package com.supersonic.mediationsdk.logger;

/** Why a call to the SDK failed. */
public class SupersonicError
{
	private final int errorCode;
	private final String errorMessage;

	public SupersonicError(int errorCode, String errorMessage)
	{
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() { return errorCode; }

	public String getErrorMessage() { return errorMessage; }
}
