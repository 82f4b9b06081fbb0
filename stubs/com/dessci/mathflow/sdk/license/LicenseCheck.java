package com.dessci.mathflow.sdk.license;

import java.io.File;

/**
 * Stand-in for the product's licence validation, which cannot be had here. It accepts no licence
 * file and no product key: every call throws LicenseException with code NOT_VALID.
 */
public class LicenseCheck
{
    /** Mode 0: the licence is the path of a licence file. */
    public static final int LICENSE_FILE = 0;
    /** Mode 1: the licence is a product key. */
    public static final int PRODUCT_KEY = 1;

    public static void validate(String license, int mode) throws LicenseException
    {
        if (mode == LICENSE_FILE && (license == null || !new File(license).isFile()))
            throw new LicenseException(LicenseException.NOT_VALID, "The license file " + license + " cannot be found.");
        if (mode == LICENSE_FILE)
            throw new LicenseException(LicenseException.NOT_VALID, "The license file " + license + " is not valid.");
        throw new LicenseException(LicenseException.NOT_VALID, "The product key is not valid.");
    }
}
