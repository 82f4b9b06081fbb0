package com.dessci.mathflow.sdk.license;

/**
 * <code>public class LicenseException extends Exception</code>
 * <p>Thrown when a licence file or product key is refused. The code tells why: NOT_VALID (0) or
 * EXPIRED (1).</p>
 */
public class LicenseException extends Exception
{
    private static final long serialVersionUID = 1L;

    public static final int NOT_VALID = 0;
    public static final int EXPIRED = 1;

    private int code;

    public LicenseException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
