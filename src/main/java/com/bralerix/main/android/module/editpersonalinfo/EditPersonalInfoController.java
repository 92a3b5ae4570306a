/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bralerix.main.android.module.editpersonalinfo;

public class EditPersonalInfoController {
}
