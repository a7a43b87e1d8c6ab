/*
 * App-wide constants: three strings and a one-element array, each looked up from StringTable by
 * numeric key when the class loads, plus a true Boolean and an alias referring to the same object.
 */
package com.fenmefen.fenmefen;

import app.strings.StringTable;

public class AppConstants {
    public static final String CONFIG_ONE = StringTable.getString(-15076279415839L);
    public static final String CONFIG_TWO = StringTable.getString(-15282437846047L);
    public static final String CONFIG_THREE = StringTable.getString(-15540135883807L);
    public static final String[] CONFIG_LIST = {StringTable.getString(-15952452744223L)};
    public static final Boolean FLAG_TRUE = true;
    public static final Boolean FLAG_TRUE_ALIAS = FLAG_TRUE;
}
