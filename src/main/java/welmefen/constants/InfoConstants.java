package welmefen.constants;

/**
	<code>
	public interface InfoConstants 
	</code>

	<p>
	<code>InfoConstants</code> is an interface that defines product version constants, properties, and other related
	informational constants.
	</p>

**/
public interface InfoConstants
{

/**
 * Product codes run from 0 to 6, with 0 meaning the latest version.
 */
int LATEST                                  = 0; // indicates the current/latest version of webeq
int WEBEQ_EDITOR                            = 1; // the editor portion of webeq. (without publisher)
int WEBEQ_PUBLISHER                         = 2; // the entire publisher portion of webeq - i.e. editor + publisher
int MATHFLOW_EPIC                           = 3; // Epic version of MathFlow
int MATHFLOW_XMETAL                         = 4; // XMetal version of MathFlow
int MATHFLOW_XPP                            = 5; // XPP version of MathFlow
int MATHFLOW_SDK                            = 6; // SDK version of MathFlow


String WEBEQ_VERSION                        = "3.7"; // WebEQ Version
String WEBEQ_RELEASE                        = ".2";
/**
 * Unlike WEBEQ_VERSION, this gives four comma-separated numbers.
 */
String WEBEQ_LIBRARY_VERSION                = "3,7,0,0";
String MATHFLOW_EPIC_VERSION                = "2.1"; // MathFlow Epic Version
/**
 * The empty release strings here add nothing to their versions.
 */
String MATHFLOW_EPIC_RELEASE                = "";
String MATHFLOW_XMETAL_VERSION              = "2.1"; // MathFlow XMetal Version
String MATHFLOW_XMETAL_RELEASE              = "";
String MATHFLOW_XPP_VERSION                 = "2.1"; // MathFlow XPP Version
String MATHFLOW_XPP_RELEASE                 = "";
String MATHFLOW_SDK_VERSION                 = "2.1";
String MATHFLOW_SDK_RELEASE                 = "";

String WEBEQ                                = "WebEQ";
String MATHFLOW                             = "MathFlow";
String MATHFLOWSDK                          = "MathFlow SDK";
String COPYRIGHT_MESSAGE                    = " (c) 2015 Example Vendor, Inc.";
String COPYRIGHT_MESSAGE2                   = "Copyright (c) 2015. All rights reserved.";

String MATHFLOW_SDK_MESSAGE                 = "MathFlow SDK is a product of Example Vendor, Inc.";

/**
 * Interface fields are implicitly public static final. Primitive and String constants like these
 * are inlined into classes that read them, so a change needs those classes recompiled.
 */
boolean EVALUATION_FLAG						= false;
String  SIMPLE_PRODUCT_NAME = "MathFlow Simple Editor";
String  STYLE_PRODUCT_NAME = "MathFlow Style Editor";
String  STRUCTURE_PRODUCT_NAME = "MathFlow Structure Editor";
String PURCHASE_URL = "http://www.vendor.example/en/products/mathflow/mf_eval.htm";
}
