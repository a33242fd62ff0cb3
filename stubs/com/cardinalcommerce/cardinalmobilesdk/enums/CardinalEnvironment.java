// Stand-in for the Cardinal Mobile SDK (3-D Secure), which no registry here serves: only what CardinalManager calls.
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalEnvironment { STAGING, PRODUCTION }
