package com.dessci.koij;

/**
 * Stand-in for the toolkit's system information class: only the field HelpInfo reads.
 */
public class SystemInfo
{
    public static final String JAVA_VENDOR = System.getProperty("java.vendor", "");
}
