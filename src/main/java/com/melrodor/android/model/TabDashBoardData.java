/*
 * Declares no fields or methods, so the class is empty.
 */
package com.melrodor.android.model;

public class TabDashBoardData {
}
