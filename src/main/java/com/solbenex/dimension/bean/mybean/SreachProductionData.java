/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.solbenex.dimension.bean.mybean;

public class SreachProductionData {
}
